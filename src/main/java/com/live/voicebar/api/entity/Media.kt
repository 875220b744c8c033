/*
 * Describes one media attachment: its kind in type, plus optional image, video and extra details.
 * It is read from JSON through MediaJsonAdapter and passed between components as a Parcel.
 * drawCacheRect is excluded from JSON and starts as a fresh empty Rect for each instance, yet it
 * is still written to and read from the Parcel.
 */
package com.live.voicebar.api.entity

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * As a data class, Media includes drawCacheRect in equals, hashCode and copy. Two Media with equal
 * JSON content but different rects therefore compare unequal.
 */
@JsonClass(generateAdapter = true)
data class Media(
        @Json(name = "id") var id: Long = 0L,
        @Json(name = "type") var type: String = "",
        @Json(name = "image") var image: Image? = null,
        @Json(name = "video") var video: Video? = null,
        @Json(name = "extra") var extra: MediaExtra? = null,
        @Json(ignore = true) val drawCacheRect: Rect = Rect()
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Media> {
        /**
         * Nested objects are read through their own CREATORs rather than readParcelable, so the
         * order and the flag ints must match writeToParcel exactly. drawCacheRect is the only
         * value read with class information, using this class's loader.
         */
        override fun createFromParcel(parcel: Parcel): Media {
            return Media(
                    parcel.readLong(),
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Video.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MediaExtra.CREATOR.createFromParcel(parcel),
                    parcel.readParcelable<Rect>(Media::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<Media?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(type)
        image?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        video?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        extra?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeParcelable(drawCacheRect, flags)
    }
}
