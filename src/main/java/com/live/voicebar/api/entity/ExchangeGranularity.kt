/*
 * Pairs a start string and an end string with a list of ExchangeBean entries, decoded from JSON
 * and copied through Parcels. The list is written ahead of the two strings, and CREATOR must read
 * in that same order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExchangeGranularity(
    @Json(name = "exchange_data") val exchangeDataList: List<ExchangeBean>? = null,
    @Json(name = "granularity_start") val granularityStart: String? = "",
    @Json(name = "granularity_end") val granularityEnd: String? = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each ExchangeBean is written inline through its own writeToParcel, not as a Parcelable with
     * a class name. So the reader calls ExchangeBean.CREATOR directly for each item before reading
     * the two strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (exchangeDataList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(exchangeDataList.size)
            exchangeDataList.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(granularityStart)
        parcel.writeString(granularityEnd)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExchangeGranularity> {
            override fun createFromParcel(parcel: Parcel): ExchangeGranularity {
                // A leading flag of 0 marks a null list, otherwise the size and the items follow
                val exchangeDataList = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    // A non-null empty list comes back as an empty list, because flag 1 is
                    // followed by a size of 0.
                    val list = ArrayList<ExchangeBean>(size)
                    repeat(size) { list.add(ExchangeBean.CREATOR.createFromParcel(parcel)) }
                    list
                }
                return ExchangeGranularity(
                    exchangeDataList,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ExchangeGranularity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
