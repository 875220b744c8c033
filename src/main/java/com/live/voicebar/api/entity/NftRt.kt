/*
 * Carries an "eth_gas" string, read from JSON with a default of empty and passed between Android
 * components as a Parcelable.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NftRt(@Json(name = "eth_gas") val ethGas: String = "") : Parcelable {

    /**
     * Writes only ethGas, and createFromParcel reads it back in the same single slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ethGas)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks up that field to rebuild Parcelable
     * objects.
     */
    companion object CREATOR : Parcelable.Creator<NftRt> {
        override fun createFromParcel(parcel: Parcel): NftRt {
            // A null string read from the parcel makes the !! throw a NullPointerException.
            return NftRt(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<NftRt?> {
            return arrayOfNulls(size)
        }
    }

}
