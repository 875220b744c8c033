/*
 * Carries the blurhash string for a media item plus a local mediaName that JSON never fills, and
 * writes both to a Parcel in a fixed order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * This is not a data class, so equality is by reference, and that also applies when Media compares
 * its extra property.
 */
@JsonClass(generateAdapter = true)
class MediaExtra(
        @Json(name = "blurhash") val blurHash: String? = "",
        @Json(ignore = true) var mediaName: String = ""
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<MediaExtra> {
        /**
         * blurHash may come back null, while mediaName is asserted non-null because writeToParcel
         * writes it from a non-null String.
         */
        override fun createFromParcel(parcel: Parcel): MediaExtra {
            return MediaExtra(
                    parcel.readString(),
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MediaExtra?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(blurHash)
        parcel.writeString(mediaName)
    }
}
