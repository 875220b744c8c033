/*
 * Holds an image's width, height and url, read from the JSON keys w, h and url, and passed between
 * Android components as a Parcel.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageSource(
    @Json(name = "w")
    var width: Int = 0,
    @Json(name = "h")
    var height: Int = 0,
    @Json(name = "url")
    var url: String
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes width, height, then url; createFromParcel reads the same three values in that order,
     * so the two must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(width)
        writeInt(height)
        writeString(url)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageSource> {
            override fun createFromParcel(parcel: Parcel) = ImageSource(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<ImageSource>(size)
        }
    }
}
