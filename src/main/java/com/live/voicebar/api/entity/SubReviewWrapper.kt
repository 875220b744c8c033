/*
 * Holds one page of Review items with a cursor, a count of further items and a fold count that
 * JSON ignores but parcels keep. writeToParcel writes the list size, each review, the cursor,
 * countMore and foldCount in that order. createFromParcel reads them back in the same order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * comment wrapper
 */
@JsonClass(generateAdapter = true)
data class SubReviewWrapper(
        @Json(name = "list") val list: List<Review> = ArrayList(),
        @Json(name = "cursor") var cursor: String = "",
        @Json(name = "cnt_more") var countMore: Int = 0,
        @Json(ignore = true) var foldCount: Int = 0
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(list.size)
        // Each review writes its fields inline, so the reader must consume exactly these through
        // Review.CREATOR before it reaches the cursor.
        list.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(cursor)
        dest.writeInt(countMore)
        dest.writeInt(foldCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubReviewWrapper> = object : Parcelable.Creator<SubReviewWrapper> {
            override fun createFromParcel(source: Parcel): SubReviewWrapper {
                // The size written first tells how many reviews to read and presizes the list. The
                // cursor is non-null when written, which the !! below relies on.
                val size: Int = source.readInt()
                val reviews = ArrayList<Review>(size)
                repeat(size) {
                    reviews.add(Review.CREATOR.createFromParcel(source))
                }
                return SubReviewWrapper(
                     reviews,
                     source.readString()!!,
                    source.readInt(),
                    source.readInt()
                )
            }

            override fun newArray(size: Int): Array<SubReviewWrapper?> {
                return arrayOfNulls(size)
            }
        }
    }
}
