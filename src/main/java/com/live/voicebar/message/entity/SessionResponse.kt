package com.live.voicebar.message.entity

import unnamed.Json
import unnamed.JsonClass

/**
 * A missing sessions key gives null, not an empty list.
 */
@JsonClass(generateAdapter = true)
data class SessionResponse(
    @Json(name = "sessions")
    val sessions: List<SessionFromServer>? = null
)
