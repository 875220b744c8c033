/*
 * Holds a post with its liked members, hot reviews, a next_cb string and a morehot count, read
 * from JSON and passed between Android components as a Parcelable. writeToParcel emits post, then
 * each of the two optional lists as flag, count and items, then nextCb and more. createFromParcel
 * must read them back in exactly that sequence.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecordPostDetail(
        @Json(name = "post")
        val post: Post,
        @Json(name = "likedusers")
        val likedMemberList: List<Member>? = null,
        @Json(name = "hotreviews")
        val reviewList: List<Review>? = null,
        @Json(name = "next_cb")
        var nextCb: String? = null,
        @Json(name = "morehot")
        val more: Int = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // post is non-null and written without a flag, so the reader always reads it first.
        this.post.writeToParcel(dest, flags)
        // A 0 flag stands for a null list and is read back as null.
        if (this.likedMemberList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.likedMemberList.size)
            this.likedMemberList.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if (this.reviewList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.reviewList.size)
            this.reviewList.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeString(this.nextCb)
        // more is always written, so createFromParcel reads it back instead of relying on its
        // default of 0.
        dest.writeInt(this.more)
    }

    companion object CREATOR : Parcelable.Creator<RecordPostDetail> {
        override fun createFromParcel(parcel: Parcel): RecordPostDetail {
            // Kotlin evaluates named arguments in the order they are written, so this order
            // matches the order of writes in writeToParcel.
            return RecordPostDetail(
                    post = Post.CREATOR.createFromParcel(parcel),
                    likedMemberList = if (parcel.readInt() == 0)
                        null
                    else {
                        java.util.ArrayList<Member>().apply {
                            repeat(parcel.readInt()) {
                                this.add(Member.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    reviewList = if (parcel.readInt() == 0)
                        null
                    else {
                        java.util.ArrayList<Review>().apply {
                            repeat(parcel.readInt()) {
                                this.add(Review.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    nextCb = parcel.readString(),
                    more = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<RecordPostDetail?> {
            return arrayOfNulls(size)
        }
    }
}
