/*
 * Moshi-decoded wrapper that reads the JSON key "session" into room, which is null when the key is
 * absent.
 */
package com.live.voicebar.voicelive.net.bean

import com.solvevio.voice_live.base.bean.RoomJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VoiceLiveRoomResult(
    @Json(name = "session") var room: RoomJson? = null
)
