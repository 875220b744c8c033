/*
 * Moshi-generated adapter type for a response holding a bottle session and its message; either may
 * be absent and then stays null.
 */
package com.live.voicebar.message.entity

import com.live.voicebar.api.entity.BottleSession
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BottleOpenSelfSessionRet(
    @Json(name = "bottle_session") var bottleSession: BottleSession? = null,
    @Json(name = "msg_data") var chatMessage:ChatMessageFromServer? = null,
)
