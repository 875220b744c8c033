/*
 * Exchange entry whose JSON names are mapped by annotation. Its Parcelable form writes fields and
 * reads them back in the same fixed order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExchangeInfo(
    @Json(name = "exchange")
    val exchange: Int? = 0,
    @Json(name = "color")
    val color : String? = "",
    @Json(name = "exchange_name")
    val exchangeName: String? = "",
): Parcelable {

    /**
     * Writes exchange with a presence flag, then color and exchangeName. This order must match the
     * private Parcel constructor; for example, exchange = 5 goes out as 1 then 5.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // A leading 0 marks a null exchange, 1 a present one
            if (exchange == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(exchange)
            }
            writeString(color)
            writeString(exchangeName)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android finds a Parcelable's creator by that field name.
     */
    companion object CREATOR : Parcelable.Creator<ExchangeInfo> {
        override fun createFromParcel(parcel: Parcel): ExchangeInfo {
            return ExchangeInfo(parcel)
        }

        override fun newArray(size: Int): Array<ExchangeInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads in writeToParcel's order: the flag, then the int only when the flag is non-zero, then
     * the two strings.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
    )

}
