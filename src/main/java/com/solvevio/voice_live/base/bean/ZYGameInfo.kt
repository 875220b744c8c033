/*
 * Describes a game entry that is read from JSON and passed between Android components as a
 * Parcelable. Parceling writes the six fields in a fixed order, and the private constructor reads
 * them back in that same order.
 */
package com.solvevio.voice_live.base.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ZYGameInfo(
    @Json(name = "mn_game_id") val gameId: Long = 0,
    @Json(name = "name_zh") val gameName: String? = null,
    @Json(name = "mn_game_icon_url_tiny") val gameSmallIcon: String? = "",
    @Json(name = "mn_game_icon_url_unselected") val gameIconUnSelect: String? = "",
    @Json(name = "mn_game_icon_url_selected") val gameIconSelect: String? = "",
    @Json(name = "mn_game_h_w_ratio") val gameRatio: Float = 1.24f
) : Parcelable {
    /**
     * Any id of zero or below counts as invalid, including the default 0 used when the key is
     * missing.
     */
    fun isValid(): Boolean = gameId > 0

    // Falls back to 1.24 when the ratio lies outside [1, 2]
    fun getSafeGameRatio(): Float =
        if (gameRatio < 1 || gameRatio > 2) 1.24f else gameRatio

    override fun describeContents(): Int = 0

    /**
     * Field order here must match the read order in the Parcel constructor, or values land in the
     * wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(gameId)
        dest.writeString(gameName)
        dest.writeString(gameSmallIcon)
        dest.writeString(gameIconUnSelect)
        dest.writeString(gameIconSelect)
        dest.writeFloat(gameRatio)
    }

    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readFloat()
    )

    companion object CREATOR : Parcelable.Creator<ZYGameInfo> {
        override fun createFromParcel(parcel: Parcel): ZYGameInfo {
            return ZYGameInfo(parcel)
        }

        override fun newArray(size: Int): Array<ZYGameInfo?> {
            return arrayOfNulls(size)
        }
    }
}
