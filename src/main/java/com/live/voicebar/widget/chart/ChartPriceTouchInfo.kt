/*
 * Carries a touched chart point's position, time label, price, volume, avatar and empty-list flag
 * through a Parcel. Fields are read in the order writeToParcel writes them.
 */
package com.live.voicebar.widget.chart

import android.os.Parcel
import android.os.Parcelable

data class ChartPriceTouchInfo(
    val pointX: Float,
    val pointY: Float,
    val time: String,
    val price: Double,
    val volume: Double,
    val avatar: String,
    val isNoPriceList: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(pointX)
        parcel.writeFloat(pointY)
        parcel.writeString(time)
        parcel.writeDouble(price)
        parcel.writeDouble(volume)
        parcel.writeString(avatar)
        // The flag travels as 1 or 0, and createFromParcel treats any non-zero value as true.
        parcel.writeInt(if (isNoPriceList) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChartPriceTouchInfo> {
        override fun createFromParcel(parcel: Parcel): ChartPriceTouchInfo {
            // Constructor arguments are evaluated left to right, so the reads follow the write
            // order; the String assertions rely on the non-null writes.
            return ChartPriceTouchInfo(
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ChartPriceTouchInfo?> {
            return arrayOfNulls(size)
        }
    }
}
