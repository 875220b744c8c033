/*
 * Holds one optional Review and a count, mapped to the JSON keys review and reviews. Its
 * Parcelable form writes a presence flag before the optional review and then the count.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReviewWrap(@Json(name = "review") val review: Review? = null,
                      @Json(name = "reviews") val reviewCount: Int = 0) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    // A leading 0/1 flag marks whether a review follows
    if (review == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      review.writeToParcel(out, flags)
    }
    out.writeInt(reviewCount)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<ReviewWrap> = object : Parcelable.Creator<ReviewWrap> {
      // Reads in the same order as writeToParcel: the flag, then Review.CREATOR only when the flag
      // is not 0, then the count. Kotlin evaluates arguments left to right, which keeps this
      // order.
      override fun createFromParcel(parcel: Parcel): ReviewWrap =
          ReviewWrap(if (parcel.readInt() == 0) null else Review.CREATOR.createFromParcel(parcel),
              parcel.readInt())

      override fun newArray(size: Int): Array<ReviewWrap?> = arrayOfNulls(size)
    }
  }
}
