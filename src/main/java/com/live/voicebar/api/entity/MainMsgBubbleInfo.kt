/*
 * Describes a message bubble image: an id, a size that defaults to 100 by 100, a format string and
 * an Android URL. It comes from JSON and travels as a Parcelable. writeToParcel and
 * createFromParcel share one fixed field order.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MainMsgBubbleInfo(
        @Json(name = "id") var id: Long = 0,
        @Json(name = "w") var width: Int = 100,
        @Json(name = "h") var height: Int = 100,
        @Json(name = "fmt") var format: String? = "",
        @Json(name = "url_android") var urlAndroid: String? = ""
): Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // The order here is id, width, height, format, urlAndroid. createFromParcel reads
                // by position, so reordering either side scrambles the fields.
                parcel.writeLong(id)
                parcel.writeInt(width)
                parcel.writeInt(height)
                parcel.writeString(format)
                parcel.writeString(urlAndroid)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<MainMsgBubbleInfo> {
                override fun createFromParcel(parcel: Parcel): MainMsgBubbleInfo {
                        // Parcel values are passed as given, so the 100 and empty-string defaults
                        // never apply here, and null strings come back as null.
                        return MainMsgBubbleInfo(
                                parcel.readLong(),
                                parcel.readInt(),
                                parcel.readInt(),
                                parcel.readString(),
                                parcel.readString()
                        )
                }

                override fun newArray(size: Int): Array<MainMsgBubbleInfo?> {
                        return arrayOfNulls(size)
                }
        }
}
