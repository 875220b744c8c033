/*
 * Maps a JSON object keyed sid, room_id, session and msg, and resolves one room id from those
 * sources.
 */
package com.solvevio.voice_live.base.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RoomCreateJson(
    @Json(name = "sid")
    var roomId: Long = 0L,
    @Json(name = "room_id")
    var _roomId: Long = 0L,
    @Json(name = "session")
    var room: RoomJson? = null,
    @Json(name = "msg")
    var msg: String? = null,
) {

    /**
     * 判断返回的数据包含的roomid,可能在不同的key当中
     */
    fun resolveRoomId(): Long {
        // Priority is sid, then room_id, then the session's id; for example sid 0 and room_id 7
        // yields 7.
        if (roomId > 0) return roomId
        if (_roomId > 0) return _roomId
        return room?.roomId ?: 0
    }
}
