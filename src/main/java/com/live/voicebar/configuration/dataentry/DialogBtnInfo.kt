/*
 * Carries a button's title and link, which Moshi parses from JSON, and parcels them as two
 * nullable strings.
 */
package com.live.voicebar.configuration.dataentry

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DialogBtnInfo(
    @Json(name = "title") val title: String? = null,
    @Json(name = "link") val link: String? = null
)  : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DialogBtnInfo> {
        override fun createFromParcel(parcel: Parcel): DialogBtnInfo {
            // Reads title and then link, in the order writeToParcel wrote them; swapping either
            // side would swap the two fields.
            return DialogBtnInfo(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<DialogBtnInfo?> {
            return arrayOfNulls(size)
        }
    }
}
