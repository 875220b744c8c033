/*
 * Holds one key, value and attribute string triple for an item, parsed from JSON by a Moshi
 * adapter and passed between Android components as a Parcelable.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ItemProperty(
    @Json(name = "key")
    val key: String = "",
    @Json(name = "value")
    val value: String = "",
    @Json(name = "attribute")
    val attribute: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the three strings in field order; createFromParcel reads them back in that same
     * order, so both must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
        parcel.writeString(attribute)
    }

    companion object CREATOR : Parcelable.Creator<ItemProperty> {
        /**
         * The !! casts throw if a slot reads back as null.
         */
        override fun createFromParcel(parcel: Parcel) = ItemProperty(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
        )
        override fun newArray(size: Int): Array<ItemProperty?> = arrayOfNulls(size)
    }
}
