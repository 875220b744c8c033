/*
 * Describes one text entry of a dialog: its content, a color string, and a text size that defaults
 * to 14 when the JSON omits it. It is parcelled as two strings followed by an int.
 */
package com.live.voicebar.configuration.dataentry

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DialogContentInfo(
    @Json(name = "content") val content: String? = null,
    @Json(name = "color") val color: String? = null,
    @Json(name = "text_size") val textSize: Int = 14
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(content)
        out.writeString(color)
        out.writeInt(textSize)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DialogContentInfo> {
        override fun createFromParcel(parcel: Parcel): DialogContentInfo {
            // The arguments are positional, so the reads must keep the write order content, color,
            // textSize; textSize is always written, so it needs no presence flag.
            return DialogContentInfo(parcel.readString(), parcel.readString(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<DialogContentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
