package com.live.voicebar.message.entity

import com.squareup.moshi.Json

/**
 * 发起者发送消息后返回同时对方也会收到同一人发来的消息
 */
data class ChatResponse (
    @Json(name="localid")
    val localId: Long = 0,
    @Json(name="session_id")
    val sessionId: Long = 0,
    @Json(name="msgid")
    val msgId: Long = 0,
    @Json(name="time")
    val time: Long = 0,
    @Json(name="imgs")
    val imgs: String = "",
    @Json(name="ext")
    val ext: String? = null,
    @Json(name="store_ext")
    val storeExt: SessionStoreExt? = null
)
