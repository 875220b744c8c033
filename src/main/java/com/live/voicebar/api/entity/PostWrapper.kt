/*
 * Holds one page of posts, a cursor string and a more int, read from JSON through its adapter and
 * copied through a Parcel. writeToParcel and CREATOR.createFromParcel must use the same order: a
 * presence int for the list, its size and each Post, then cursor, then more.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostWrapper(

    /**
     * list
     */
    @Json(name = "list")
    val list: List<Post>? = null,

    /**
     * cursor
     */
    @Json(name = "cursor")
    val cursor: String = "",

    /**
     * more
     */
    @Json(name = "more")
    val more: Int = 0

) : Parcelable {

    companion object CREATOR : Parcelable.Creator<PostWrapper> {

        override fun createFromParcel(parcel: Parcel): PostWrapper {
            return PostWrapper(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val posts = ArrayList<Post>()
                    for (index in 0 until parcel.readInt()) {
                        val post = Post.CREATOR.createFromParcel(parcel)
                        posts.add(post)
                    }
                    posts
                },
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PostWrapper?> {
            return arrayOfNulls(size)
        }

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(list.size)
            list.forEach { posts ->
                posts.writeToParcel(dest, flags)
            }
        }
        dest.writeString(cursor)
        dest.writeInt(more)
    }

    override fun describeContents(): Int {
        return 0
    }

}
