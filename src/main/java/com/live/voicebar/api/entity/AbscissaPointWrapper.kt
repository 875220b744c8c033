/*
 * Groups a list of AbscissaPoint with a start time, an end time and a Price, read from JSON keys
 * list, start, end and price, and stored in a Parcel. The parcel layout is list flag, size and
 * each point through AbscissaPoint's own writeToParcel. After that come flag and value for
 * startTime, endTime and price. createFromParcel reads them back in that same order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Defaults are used only for keys missing from the JSON; explicit nulls remain null.
 */
@JsonClass(generateAdapter = true)
data class AbscissaPointWrapper(@Json(name = "list") val list: List<AbscissaPoint>? = null,
                                @Json(name = "start") val startTime: Long? = 0L,
                                @Json(name = "end") val endTime: Long? = 0L,
                                @Json(name = "price") val price: Price? = null) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            if (list == null) writeInt(0) else {
                writeInt(1)
                val size = list.size
                writeInt(size)
                for (item in list) {
                    // Each point writes its own nested flags, which AbscissaPoint.CREATOR consumes
                    // on the read side.
                    item.writeToParcel(parcel, flags)
                }
            }
            if (startTime == null) writeInt(0) else {
                writeInt(1)
                writeLong(startTime)
            }
            if (endTime == null) writeInt(0) else {
                writeInt(1)
                writeLong(endTime)
            }
            if (price == null) writeInt(0) else {
                writeInt(1)
                // Price writes its own fields after the flag and is read back through
                // Price.CREATOR.
                price.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AbscissaPointWrapper> {
        override fun createFromParcel(parcel: Parcel): AbscissaPointWrapper {
            return parcel.run {
                AbscissaPointWrapper(
                        list = if (readInt() == 0) null else {
                            val size = readInt()
                            val fragmentInfoList = ArrayList<AbscissaPoint>(size)
                            // A stored size of 0 yields an empty list, not null.
                            for (i in 0 until size) {
                                val fragmentInfo = AbscissaPoint.CREATOR.createFromParcel(parcel)
                                fragmentInfoList.add(fragmentInfo)
                            }
                            fragmentInfoList
                        },
                        startTime = if (readInt() == 0) null else readLong(),
                        endTime = if (readInt() == 0) null else readLong(),
                        price = if (readInt() == 0) null else Price.CREATOR.createFromParcel(parcel)
                )
            }
        }

        override fun newArray(size: Int): Array<AbscissaPointWrapper?> = arrayOfNulls(size)
    }
}
