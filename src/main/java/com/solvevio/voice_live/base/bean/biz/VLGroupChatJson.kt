/*
 * Holds a group chat entry with a title, a URL and an integer type. It is parsed from JSON by
 * Moshi and can be written to and read from a Parcel.
 */
package com.solvevio.voice_live.base.bean.biz

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VLGroupChatJson(
    @Json(name = "title") var title: String? = null,
    @Json(name = "group_chat_url") var targetUrl: String? = null,
    @Json(name = "type") var type: Int = 0,
) : Parcelable {

    fun hasTitle(): Boolean {
        // A null or empty title counts as missing.
        return !title.isNullOrEmpty()
    }

    /**
     * createFromParcel reads title, targetUrl and type in this same order. Changing only one side
     * shifts every field that follows.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(targetUrl)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VLGroupChatJson> {
        override fun createFromParcel(parcel: Parcel): VLGroupChatJson {
            return VLGroupChatJson(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<VLGroupChatJson?> {
            return arrayOfNulls(size)
        }
    }
}
