/*
 * Holds one point on a time axis (volume, average price, start time, middle time and its sale
 * points), filled from JSON by a generated Moshi adapter and also written to and read from an
 * Android Parcel. writeToParcel and createFromParcel must stay in lockstep. Each scalar is written
 * as an int presence flag (0 for null, 1 otherwise) followed by its value. The list is written as
 * flag, size, then each SalePoint. The fixed order is volume, avgPrice, startTime, middleTime,
 * salePointList.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The defaults apply only when a JSON key is absent; an explicit JSON null still yields null
 * because every property is nullable.
 */
@JsonClass(generateAdapter = true)
data class AbscissaPoint(@Json(name = "volume") val volume: Float? = 0.0f,
                         @Json(name = "avg_price") val avgPrice: Float? = 0.0f,
                         @Json(name = "start") val startTime: Long? = 0L,
                         @Json(name = "x") val middleTime: Long? = 0L,
                         @Json(name = "sale_point_list") val salePointList: List<SalePoint>? = null) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // A 0 flag alone marks null, so the reader must check the flag before reading a value.
            if (volume == null) writeInt(0) else {
                writeInt(1)
                writeFloat(volume)
            }
            if (avgPrice == null) writeInt(0) else {
                writeInt(1)
                writeFloat(avgPrice)
            }
            if (startTime == null) writeInt(0) else {
                writeInt(1)
                writeLong(startTime)
            }
            if (middleTime == null) writeInt(0) else {
                writeInt(1)
                writeLong(middleTime)
            }
            if (salePointList == null) writeInt(0) else {
                writeInt(1)
                // The size goes before the items so the reader knows how many SalePoints to pull
                // and can presize the list.
                val size = salePointList.size
                writeInt(size)
                for (item in salePointList) {
                    item.writeToParcel(parcel, flags)
                }
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AbscissaPoint> {
        override fun createFromParcel(parcel: Parcel): AbscissaPoint {
            return parcel.run {
                AbscissaPoint(
                        volume = if (readInt() == 0) null else readFloat(),
                        avgPrice = if (readInt() == 0) null else readFloat(),
                        startTime = if (readInt() == 0) null else readLong(),
                        middleTime = if (readInt() == 0) null else readLong(),
                        salePointList = if (readInt() == 0) null else {
                            // For example, a stored size of 3 makes the loop below read exactly
                            // three SalePoints from the parcel.
                            val tmpFragmentInfoArray = readInt()
                            val salePointList = ArrayList<SalePoint>(tmpFragmentInfoArray)
                            var fragmentInfo: SalePoint
                            // A size of 0 makes this range empty, giving an empty list rather than
                            // null.
                            for (i in 0..tmpFragmentInfoArray - 1) {
                                fragmentInfo = SalePoint.CREATOR.createFromParcel(parcel)
                                salePointList.add(fragmentInfo)
                            }
                            salePointList
                        }
                )
            }
        }

        override fun newArray(size: Int): Array<AbscissaPoint?> = arrayOfNulls(size)
    }
}
