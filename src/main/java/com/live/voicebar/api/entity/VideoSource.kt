/*
 * Pairs a resolution value (JSON key resolution, property size, default 0) with a required list of
 * VideoSourceUrl, and can be written to and read from a Parcel.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class VideoSource(
    @Json(name = "resolution")
    val size: Long =0L,
    @Json(name = "urls")
    val urls: List<VideoSourceUrl>
):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The layout is the size, the URL count, then each URL; createFromParcel reads in the same
        // order, so both must change together.
        parcel.writeLong(size)
        parcel.writeInt(urls.size)
        for (url in urls) {
            url.writeToParcel(parcel, flags)
        }
    }

    public companion object CREATOR :Parcelable.Creator<VideoSource>{

        override fun createFromParcel(parcel: Parcel): VideoSource {
            val size = parcel.readLong()
            val urlSize = parcel.readInt()
            val urls = List(urlSize) { VideoSourceUrl.CREATOR.createFromParcel(parcel) }
            return VideoSource(size, urls)
        }

        override fun newArray(size: Int): Array<VideoSource?> {
            return arrayOfNulls(size)
        }
    }


}
