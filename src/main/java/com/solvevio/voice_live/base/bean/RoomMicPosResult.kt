/*
 * Holds one mic position read from the JSON field "pos", defaulting to 0.
 */
package com.solvevio.voice_live.base.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RoomMicPosResult (
    @Json(name = "pos") var pos: Int = 0
)
