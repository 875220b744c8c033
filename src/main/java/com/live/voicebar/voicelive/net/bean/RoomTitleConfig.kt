/*
 * Carries a title's minimum and maximum length, read from JSON and passed between Android
 * components as a Parcelable. Both lengths default to 0 when the JSON omits them.
 */
package com.live.voicebar.voicelive.net.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * 房间标题配置
 */
class RoomTitleConfig(
    /** 标签最大长度 */
    @Json(name = "max_len") val maxLength: Int = 0,
    /** 标签最小长度 */
    @Json(name = "min_len") val minLength: Int = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel: maxLength first, then
        // minLength.
        parcel.writeInt(maxLength)
        parcel.writeInt(minLength)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomTitleConfig> = RoomTitleConfigCreator()
    }

    class RoomTitleConfigCreator : Parcelable.Creator<RoomTitleConfig> {
        override fun createFromParcel(parcel: Parcel): RoomTitleConfig {
            // The arguments bind by position, so the first readInt fills maxLength and the second
            // fills minLength.
            return RoomTitleConfig(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<RoomTitleConfig?> {
            return arrayOfNulls(size)
        }
    }
}
