/*
 * Describes a message bubble by id, size, format and an Android URL. It maps these from the JSON
 * keys id, w, h, fmt and url_android, and passes them through a Parcel field by field.
 */
package com.solvevio.voice_live.base.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * This is a plain class rather than a data class, so two instances are equal only when they are
 * the same object.
 */
@JsonClass(generateAdapter = true)
class MsgBubbleInfo(
        @Json(name = "id")
        var id: Long = 0L,

        @Json(name = "w")
        var width: Int = 100,

        @Json(name = "h")
        var height: Int = 100,

        @Json(name = "fmt")
        var format: String? = "",

        @Json(name = "url_android")
        var urlAndroid: String? = "",
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * format and urlAndroid may be null, and writeString and readString carry that null through a
     * round trip. The defaults of 100 and empty string apply only when the constructor gets no
     * value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(format)
        dest.writeString(urlAndroid)
    }

    companion object CREATOR : Parcelable.Creator<MsgBubbleInfo> {
        override fun createFromParcel(source: Parcel): MsgBubbleInfo {
            return MsgBubbleInfo(
                    source.readLong(),
                    source.readInt(),
                    source.readInt(),
                    source.readString(),
                    source.readString(),
            )
        }

        override fun newArray(size: Int): Array<MsgBubbleInfo?> {
            return arrayOfNulls(size)
        }
    }

}
