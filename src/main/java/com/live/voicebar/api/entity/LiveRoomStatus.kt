/*
 * Describes whether a user is online in a given room, read from the JSON keys mid, sid and
 * is_online, and stamped with a local createTime that JSON never carries, so each freshly built
 * instance gets the current clock. isRecentlyActive treats the record as fresh for 60 seconds
 * after that stamp.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 房间在线状态模型
 *
 * @property mid 用户ID
 * @property roomId 房间ID
 * @property isInRoom 是否在房间内
 * @property createTime 创建时间(本地记录)
 */
@JsonClass(generateAdapter = true)
data class LiveRoomStatus(
    @Json(name = "mid") val mid: Long = 0L,
    @Json(name = "sid") val roomId: Long = 0L,
    @Json(name = "is_online") val isInRoom: Boolean = false,
    @Json(ignore = true) val createTime: Long = System.currentTimeMillis()
):Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveRoomStatus> {
            override fun createFromParcel(parcel: Parcel) = LiveRoomStatus(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<LiveRoomStatus>(size)
        }

        // 判断用户是否在房间的时间窗口（毫秒）
        const val ONLINE_WINDOW_MS = 60_000
    }
    // 判断创建时间是否在窗口时间内
    fun isRecentlyActive(): Boolean =
        System.currentTimeMillis() - createTime < ONLINE_WINDOW_MS
    override fun describeContents(): Int {
        return 0
    }

    /**
     * createTime is written so a restored copy keeps its original stamp instead of a new one; the
     * boolean goes out as 1 or 0 and is read back as != 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(mid)
        parcel.writeLong(roomId)
        parcel.writeInt(if (isInRoom) 1 else 0)
        parcel.writeLong(createTime)
    }
}
