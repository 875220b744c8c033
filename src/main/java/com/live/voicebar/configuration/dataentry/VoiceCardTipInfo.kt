/*
 * Describes one voice card tip as a nullable title and content, which Moshi parses, parcelled as
 * two strings. VoiceCardConfig writes and reads these records in sequence for its tip list.
 */
package com.live.voicebar.configuration.dataentry

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceCardTipInfo(
    @Json(name = "title") val title: String? = null,
    @Json(name = "content") val content: String? = null,
)  : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoiceCardTipInfo> {
        override fun createFromParcel(parcel: Parcel): VoiceCardTipInfo {
            // Reads title before content to match writeToParcel; each read advances the parcel, so
            // a mismatch would also shift the later records in VoiceCardConfig.
            return VoiceCardTipInfo(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<VoiceCardTipInfo?> {
            return arrayOfNulls(size)
        }
    }
}
