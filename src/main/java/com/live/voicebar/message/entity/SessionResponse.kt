/*
 * Wraps the server's session list; a missing "sessions" key leaves it null.
 */
package com.live.voicebar.message.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionResponse(
    @Json(name = "sessions")
    val sessions: List<SessionFromServer>? = null
)
