/*
 * Holds one page of reviews with a paging cursor, a more-indicator and child review wrappers keyed
 * by string, and converts it to and from Moshi JSON and Android parcels. The private Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so the two must be
 * changed together. CREATOR is what Android calls to rebuild an instance from a parcel.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.ArrayList
import java.util.LinkedHashMap

@JsonClass(generateAdapter = true)
data class ReviewWrapper(
    @Json(name = "list") val list: List<Review>? = null,
    @Json(name = "next_cb") var cursor: String? = "",
    @Json(name = "more") val more: Int = 0,
    @Json(name = "child_reviews") val childReviews: Map<String, SubReviewWrapper>? = null
) : Parcelable {
    // Each nullable collection is written as a presence flag, then its size, then its entries.
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            // The list is presized to the count written earlier, and each Review is read by its
            // own CREATOR, which must consume exactly what Review.writeToParcel wrote.
            ArrayList<Review>(size).apply {
                for (i in 0 until size) {
                    add(Review.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readString(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            // LinkedHashMap keeps the entries in the order they were written, so iteration order
            // survives the round trip.
            LinkedHashMap<String, SubReviewWrapper>(size).apply {
                for (i in 0 until size) {
                    put(parcel.readString()!!, SubReviewWrapper.CREATOR.createFromParcel(parcel))
                }
            }
        }
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        val list = list
        if (list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(list.size)
            for (review in list) {
                review.writeToParcel(out, flags)
            }
        }
        // The cursor is written between the list and the map so that it lines up with the
        // readString call in the constructor.
        out.writeString(cursor)
        out.writeInt(more)
        val childReviews = childReviews
        if (childReviews == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(childReviews.size)
            for ((key, value) in childReviews) {
                out.writeString(key)
                value.writeToParcel(out, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReviewWrapper> {
        override fun createFromParcel(parcel: Parcel): ReviewWrapper {
            return ReviewWrapper(parcel)
        }

        override fun newArray(size: Int): Array<ReviewWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
