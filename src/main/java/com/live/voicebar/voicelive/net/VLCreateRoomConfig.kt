package com.live.voicebar.voicelive.net

import com.solvevio.voice_live.base.bean.RoomType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Holds the room types read from the JSON "list" field; stays null when the field is absent.
 */
@JsonClass(generateAdapter = true)
class VLCreateRoomConfig(

        @Json(name = "list")
        var roomTypes: List<RoomType>? = null
)
