/*
 * Holds one exchange entry that is decoded from JSON and copied through Android Parcels. The order
 * writeToParcel writes in is exactly the order CREATOR reads back.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExchangeBean(
    @Json(name = "nums") val nums: Int? = 0,
    @Json(name = "exchange") val exchangeId: Int? = 0,
    @Json(name = "exchange_name") val exchangeName: String? = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each Int? is written as a flag (1 for present, 0 for null), followed by the value only when
     * it is present.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (nums == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(nums)
        }
        if (exchangeId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(exchangeId)
        }
        parcel.writeString(exchangeName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExchangeBean> {
            override fun createFromParcel(parcel: Parcel): ExchangeBean {
                // Arguments are evaluated left to right, so the flag and value reads match the
                // write order.
                return ExchangeBean(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ExchangeBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
