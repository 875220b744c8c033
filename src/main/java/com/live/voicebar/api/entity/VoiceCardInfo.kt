/*
 * Holds a duration and an optional url, readable from JSON and transferable through an Android
 * Parcel.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceCardInfo(
    @Json(name = "dur")
    var dur: Long = 0L,
    @Json(name = "url")
    var url: String? = null
) : Parcelable {

    /**
     * Named CREATOR so Android finds the static CREATOR field it requires. It reads the fields
     * back in the order writeToParcel wrote them, long before string.
     */
    companion object CREATOR : Parcelable.Creator<VoiceCardInfo> {
        override fun createFromParcel(parcel: Parcel): VoiceCardInfo {
            return VoiceCardInfo(
                parcel.readLong(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<VoiceCardInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(dur)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }
}
