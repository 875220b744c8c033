/*
 * Bundles a post with an optional review wrapper and an optional list of liking members, decoded
 * from JSON and passed as a Parcelable. The nested post is written inline with no presence flag
 * because it is non-null, and the reader must consume the same sequence.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostDetail (
    @Json(name = "post") val post : Post,
    @Json(name = "reviews") val reviewList : ReviewWrapper? = null,
    @Json(name = "likedusers") val likedMemberList : List<Member>? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        post.writeToParcel(parcel, flags)
        if (reviewList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            reviewList.writeToParcel(parcel, flags)
        }
        // The presence flag comes before the size, so null writes just 0 while an empty list
        // writes 1 then 0, keeping the two apart on read.
        if (likedMemberList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(likedMemberList.size)
            for (l in likedMemberList) {
                l.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<PostDetail> {
        override fun createFromParcel(parcel: Parcel): PostDetail {

            // Post's creator reads its fields from the current position, which works because
            // writeToParcel put them first.
            val post = Post.CREATOR.createFromParcel(parcel)
            val reviewList = if (parcel.readInt() == 0) null else ReviewWrapper.CREATOR.createFromParcel(parcel)
            val likedMemberList = if (parcel.readInt() == 0) null else {
                MutableList<Member>(parcel.readInt()) { _ ->
                    Member.CREATOR.createFromParcel(parcel)
                }
            }
            return PostDetail(
                post,
                reviewList,
                likedMemberList,
            )
        }

        override fun newArray(size: Int): Array<PostDetail?> {
            return arrayOfNulls(size)
        }
    }
}
