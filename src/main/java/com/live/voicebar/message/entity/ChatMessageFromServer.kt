package com.live.voicebar.message.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

//来自服务器的直播消息
@JsonClass(generateAdapter = true)
data class ChatMessageFromServer(
    @Json(name="session_id")
    val sessionId: Long,
    @Json(name="session_type")
    val sessionType: Int,
    @Json(name="msgid")
    val msgId: Long,
    @Json(name="fromuser")
    val fromMid: Long,
    @Json(name="touser")
    val toMid: Long,
    @Json(name="time")
    val time: Long,
    @Json(name="content")
    val content: String,
    @Json(name="unsup")
    val unSupText: String? = null,
    @Json(name="mtype")
    val mType: Int,
)
