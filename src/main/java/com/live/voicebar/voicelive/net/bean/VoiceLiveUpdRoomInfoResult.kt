/*
 * Moshi-decoded result of a room info update, holding an optional server message and the updated
 * room read from "session".
 */
package com.live.voicebar.voicelive.net.bean

import com.solvevio.voice_live.base.bean.RoomJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VoiceLiveUpdRoomInfoResult(
    @Json(name = "msg") var msg: String? = null,
    @Json(name = "session") var roomInfo: RoomJson? = null
)
