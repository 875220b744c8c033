/*
 * Carries a listing chart's touch position, granularity, count and per-exchange entries across a
 * Parcel. The beans are written inline through their own writeToParcel and read back by calling
 * their creator directly. No class names are stored, so both sides must use the same field order.
 */
package com.live.voicebar.widget.chart

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class ChartListingTouchInfo(
    val pointX: Float,
    val pointY: Float,
    val granularity: String,
    val num: Int,
    val exchangeList: List<ExchangeChartListingBean>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(pointX)
        parcel.writeFloat(pointY)
        parcel.writeString(granularity)
        parcel.writeInt(num)
        // This count prefix tells createFromParcel how many beans follow.
        parcel.writeInt(exchangeList.size)
        exchangeList.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChartListingTouchInfo> {
        override fun createFromParcel(parcel: Parcel): ChartListingTouchInfo {
            val pointX = parcel.readFloat()
            val pointY = parcel.readFloat()
            // The non-null assertion holds because writeToParcel always writes a non-null String
            // here.
            val granularity = parcel.readString()!!
            val num = parcel.readInt()
            val size = parcel.readInt()
            val list = ArrayList<ExchangeChartListingBean>(size)
            repeat(size) {
                list.add(ExchangeChartListingBean.createFromParcel(parcel))
            }
            return ChartListingTouchInfo(pointX, pointY, granularity, num, list)
        }

        override fun newArray(size: Int): Array<ChartListingTouchInfo?> {
            return arrayOfNulls(size)
        }
    }
}
