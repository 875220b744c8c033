/*
 * Carries one game entry, with an id, an icon URL, a game URL and a name, read from JSON or a
 * Parcel. It also reports whether both URLs are present.
 */
package com.solvevio.voice_live.base.bean.biz

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VLGameEntrInfo(
    @Json(name = "id") var id: Int = 0,
    @Json(name = "image_url") var iconUrl: String? = null,
    @Json(name = "game_url") var gameUrl: String? = null,
    @Json(name = "name") var name: String? = null
) : Parcelable {

    fun hasIconAndGameUrl(): Boolean {
        // Both URLs must be non-null and non-empty; a string of only spaces still counts as
        // present.
        return !iconUrl.isNullOrEmpty() && !gameUrl.isNullOrEmpty()
    }

    /**
     * Order must match createFromParcel: id, iconUrl, gameUrl, name. A null string is written and
     * read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(iconUrl)
        parcel.writeString(gameUrl)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VLGameEntrInfo> {
        override fun createFromParcel(parcel: Parcel): VLGameEntrInfo {
            return VLGameEntrInfo(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<VLGameEntrInfo?> {
            return arrayOfNulls(size)
        }
    }
}
