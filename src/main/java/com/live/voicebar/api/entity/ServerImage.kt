/*
 * Describes a server image or video: id, height and width, a video flag, a format string and
 * nested URL info. Moshi maps the short JSON keys, and Parcelable is written by hand.
 * writeToParcel and createFromParcel must handle the fields in the same order, and urls gets a
 * presence flag before ImageUrlsDataInfo writes its own data.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServerImage(
    @Json(name = "id") val id: Long = 0,
    @Json(name = "h") val height: Int = 0,
    @Json(name = "w") val width: Int = 0,
    @Json(name = "video") val isVideo: Int = 0,
    @Json(name = "fmt") val format: String? = null,
    @Json(name = "urls") val urls: ImageUrlsDataInfo? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(height)
        parcel.writeInt(width)
        parcel.writeInt(isVideo)
        // writeString accepts null, so format needs no separate flag.
        parcel.writeString(format)
        if (urls == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Nested data is written inline, so the reader must hand the same parcel to
            // ImageUrlsDataInfo.CREATOR at this exact point.
            urls.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServerImage> {
        override fun createFromParcel(parcel: Parcel): ServerImage {
            return ServerImage(
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else ImageUrlsDataInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ServerImage?> {
            return arrayOfNulls(size)
        }
    }
}
