/*
 * Wraps a list of ExchangeGranularity under the JSON key "list" and copies it through Parcels as a
 * flag, a size and the inline items.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExchangeGranularityWrapper(
    @Json(name = "list") val list: List<ExchangeGranularity>? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nothing follows the list, so the Parcel holds only the flag, the size and each item's
     * fields. Each item nests its ExchangeBean entries the same way.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExchangeGranularityWrapper> {
            override fun createFromParcel(parcel: Parcel): ExchangeGranularityWrapper {
                // A leading flag of 0 marks a null list, otherwise the size and the items follow
                val list = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    // The size read from the Parcel only presizes the list.
                    // ExchangeGranularity.CREATOR then reads each item in turn, consuming exactly
                    // the fields ExchangeGranularity.writeToParcel wrote.
                    val items = ArrayList<ExchangeGranularity>(size)
                    repeat(size) { items.add(ExchangeGranularity.CREATOR.createFromParcel(parcel)) }
                    items
                }
                return ExchangeGranularityWrapper(list)
            }

            override fun newArray(size: Int): Array<ExchangeGranularityWrapper?> {
                return arrayOfNulls(size)
            }
        }
    }
}
