/*
 * Holds sales records for a time window and its chart period, and moves them through a Parcel.
 * Defaults are an empty list, zero times and H4. Fields are written as list size, each record,
 * start, end, then period name, and createFromParcel reads them in that same order.
 */
package com.live.voicebar.widget.chart

import android.os.Parcel
import android.os.Parcelable

import com.live.voicebar.api.entity.CollectionSalesInfo

import java.util.ArrayList


data class ChartPriceData(
    val collectionSalesList: List<CollectionSalesInfo> = emptyList(),
    val startTime: Long = 0L,
    val endTime: Long = 0L,
    val collectionSalesPeriod: CollectionSalesPeriod = CollectionSalesPeriod.H4
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(collectionSalesList.size)
        collectionSalesList.forEach {
            // writeParcelable stores each record's class name, which readParcelable then resolves
            // with this class's loader.
            parcel.writeParcelable(it, flags)
        }
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeString(collectionSalesPeriod.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChartPriceData> {
        override fun createFromParcel(parcel: Parcel): ChartPriceData {
            val size = parcel.readInt()
            val list = ArrayList<CollectionSalesInfo>(size)
            repeat(size) {
                list.add(parcel.readParcelable(ChartPriceData::class.java.classLoader)!!)
            }
            val startTime = parcel.readLong()
            val endTime = parcel.readLong()
            // The period travels by its enum name, and valueOf throws if that name is not a
            // current constant.
            val collectionSalesPeriod = CollectionSalesPeriod.valueOf(parcel.readString()!!)
            return ChartPriceData(list, startTime, endTime, collectionSalesPeriod)
        }

        override fun newArray(size: Int): Array<ChartPriceData?> {
            return arrayOfNulls(size)
        }
    }
}
