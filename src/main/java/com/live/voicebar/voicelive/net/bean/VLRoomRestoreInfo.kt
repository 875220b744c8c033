/*
 * Tells whether a previous room session should be resumed.
 */
package com.live.voicebar.voicelive.net.bean

import com.solvevio.voice_live.base.bean.RoomJson
import com.squareup.moshi.Json

/**
 * 恢复房间信息
 */
class VLRoomRestoreInfo(
    @Json(name = "session") val room: RoomJson? = null,
    @Json(name = "need_recovery") val needRecovery: Boolean = false
) {

    //上一次还在这个房间里--没有退出
    fun canRestore(): Boolean {
        // Needs both the recovery flag and a positive room id; a null room gives id 0, so the
        // result is false.
        return needRecovery && roomId > 0L
    }

    val roomId: Long
        get() = room?.roomId ?: 0L



}
