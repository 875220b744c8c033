/*
 * Holds one message attached to a session from the server; every field lacks a default.
 */
package com.live.voicebar.message.entity

import com.squareup.moshi.Json

data class SessionMessageFromServer(
    @Json(name = "msgid")
    val msgId: Long,
    @Json(name = "frommid")
    val fromMid: Long,
    @Json(name = "content")
    val content: String,
    @Json(name = "mtype")
    val mType: Int,
    @Json(name = "time")
    val time: Long
)
