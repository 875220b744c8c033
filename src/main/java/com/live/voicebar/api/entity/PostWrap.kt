/*
 * Parcelable holder for an optional Post, read from and written to JSON under the key post. In the
 * parcel, a leading int flag records whether Post data follows.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostWrap(
    @Json(name = "post") var post: Post? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostWrap> = object : Parcelable.Creator<PostWrap> {
            // Reads the flag first, in the order writeToParcel wrote it, and only then lets Post
            // read its own fields.
            override fun createFromParcel(parcel: Parcel) = PostWrap(
                post = if(parcel.readInt() == 0) null else Post.CREATOR.createFromParcel(parcel),
            )
            override fun newArray(size: Int) = arrayOfNulls<PostWrap?>(size)
        }
    }
 
    override fun describeContents(): Int = 0
 
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val tmpPost = post
        if(tmpPost == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            tmpPost.writeToParcel(dest, flags)
        }
    }
}
