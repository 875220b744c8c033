/*
 * Stores one exchange's name, color and count for a listing chart, and parcels them as String,
 * Int, Int.
 */
package com.live.voicebar.widget.chart

import android.os.Parcel
import android.os.Parcelable

data class ExchangeChartListingBean(
    val name: String,
    val color: Int,
    val num: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(color)
        parcel.writeInt(num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExchangeChartListingBean> {
        /**
         * ChartListingTouchInfo calls this directly on inline data, so it must read exactly the
         * three values writeToParcel writes.
         */
        override fun createFromParcel(parcel: Parcel): ExchangeChartListingBean {
            return ExchangeChartListingBean(parcel.readString()!!, parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<ExchangeChartListingBean?> {
            return arrayOfNulls(size)
        }
    }
}
