/*
 * Moves one media item's fields between JSON, through a Moshi-generated adapter, and Android
 * Parcels; id is left out of JSON, so it stays -1 unless code sets it, but it does travel through
 * the Parcel.
 */
package com.live.voicebar.ui.webview.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 图片信息
 */
@JsonClass(generateAdapter = true)
data class JSImage(
    @Json(name = "url")
    var url: String = "",
    @Json(name = "type")
    var type: Int = 0,
    @Json(name = "fmt")
    var fmt: String = "",
    @Json(name = "width")
    var width: Int = 0,
    @Json(name = "height")
    var height: Int = 0,
    @Json(name = "cover")
    var cover: String? = null,
    @Json(name = "duration")
    var duration: Long = 0,
    @Json(name = "vendor")
    var vendor: String? = null,
    @Json(name = "resid")
    var resid: String? = null,
    @Json(ignore = true)
    var id: Long = -1
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in a fixed order that createFromParcel reads back one for one, so adding,
     * removing or reordering a field here needs the same change there.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeInt(type)
        out.writeString(fmt)
        out.writeInt(width)
        out.writeInt(height)
        out.writeString(cover)
        out.writeLong(duration)
        out.writeString(vendor)
        out.writeString(resid)
        out.writeLong(id)
    }

    class ParcelCreator : Parcelable.Creator<JSImage> {
        override fun createFromParcel(parcel: Parcel): JSImage {
            // The non-null asserts hold because url and fmt are non-null properties, so
            // writeToParcel never writes null for them.
            return JSImage(
                url = parcel.readString()!!,
                type = parcel.readInt(),
                fmt = parcel.readString()!!,
                width = parcel.readInt(),
                height = parcel.readInt(),
                cover = parcel.readString(),
                duration = parcel.readLong(),
                vendor = parcel.readString(),
                resid = parcel.readString(),
                id = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<JSImage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable framework looks up when
         * it rebuilds the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<JSImage> = ParcelCreator()
    }
}
