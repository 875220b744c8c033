/*
 * Flattens a count, an int-to-int map and two granularity strings into a Parcel and rebuilds them
 * from it, so writeToParcel and createFromParcel must keep the same field order.
 */
package com.live.voicebar.widget.chart

import android.os.Parcel
import android.os.Parcelable

import java.util.LinkedHashMap

data class ListingInfo(
    var num: Int,
    val detailMap: Map<Int, Int>,
    val granularityStart: String,
    val granularityEnd: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(num)
        // The entry count comes before the pairs so the reader knows how many to read; an empty
        // map writes only 0.
        parcel.writeInt(detailMap.size)
        detailMap.forEach { (key, value) ->
            parcel.writeInt(key)
            parcel.writeInt(value)
        }
        parcel.writeString(granularityStart)
        parcel.writeString(granularityEnd)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ListingInfo> {
        override fun createFromParcel(parcel: Parcel): ListingInfo {
            val num = parcel.readInt()
            val size = parcel.readInt()
            val detailMap = LinkedHashMap<Int, Int>(size)
            repeat(size) {
                detailMap.put(parcel.readInt(), parcel.readInt())
            }
            // The strings are read last, as they were written; a null string read back would throw
            // on the non-null assertion.
            return ListingInfo(
                num,
                detailMap,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ListingInfo?> = arrayOfNulls(size)
    }
}
