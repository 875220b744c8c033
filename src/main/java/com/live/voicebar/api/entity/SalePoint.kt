/*
 * Carries sale statistics for a point: average, minimum and maximum price, an average time and a
 * count. Moshi fills it from JSON, and it implements Parcelable by hand so it can be passed
 * between Android components. Every field is nullable, so writeToParcel puts an int flag before
 * each value, and createFromParcel reads the flags back in the same order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SalePoint(
    @Json(name = "avg_price") val avgPrice: Float? = 0f,
    @Json(name = "avg_time") val avgTime: Long? = 0L,
    @Json(name = "min_price") val minPrice: Float? = 0f,
    @Json(name = "max_price") val maxPrice: Float? = 0f,
    @Json(name = "nums") val num: Long? = 0L
) : Parcelable {

    /**
     * Example: avgPrice null and avgTime 5 writes 0, then 1 followed by 5L; the reader relies on
     * this exact order and types.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (avgPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(avgPrice)
        }
        if (avgTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(avgTime)
        }
        if (minPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(minPrice)
        }
        if (maxPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(maxPrice)
        }
        if (num == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(num)
        }
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SalePoint> {
        override fun createFromParcel(parcel: Parcel): SalePoint {
            // Kotlin evaluates arguments left to right, so each flag is read just before its own
            // value, matching the write order.
            return SalePoint(
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<SalePoint?> {
            return arrayOfNulls(size)
        }
    }
}
