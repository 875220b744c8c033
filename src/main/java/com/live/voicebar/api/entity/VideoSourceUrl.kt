/*
 * Carries a video URL with an expiry value and a key, read from the JSON fields url, expire and
 * uniq_key and sent between Android components as a Parcel. writeToParcel and the creator must use
 * the same order: url, expired, uniqueKey. A JSON object without expire gets Long.MAX_VALUE.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoSourceUrl(@Json(name = "url")  var url:String,
                          @Json(name = "expire") var expired:Long = Long.MAX_VALUE,
                          @Json(name = "uniq_key") var uniqueKey:String = ""):Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeLong(expired)
        out.writeString(uniqueKey)
    }

    class VideoSourceUrlCreator:Parcelable.Creator<VideoSourceUrl>{
        override fun createFromParcel(parcel: Parcel): VideoSourceUrl {
            val url = parcel.readString()!!
            val expired = parcel.readLong()
            val uniqueKey = parcel.readString()!!
            return VideoSourceUrl(url, expired, uniqueKey)
        }

        override fun newArray(size: Int): Array<VideoSourceUrl?> {
            return arrayOfNulls<VideoSourceUrl>(size)
        }

    }
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<VideoSourceUrl> = VideoSourceUrlCreator()
    }
}
