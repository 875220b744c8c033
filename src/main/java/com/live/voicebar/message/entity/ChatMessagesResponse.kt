package com.live.voicebar.message.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

//会话是实时的返回
@JsonClass(generateAdapter = true)
data class ChatMessagesResponse(
    @Json(name="messages")
    val messages: List<ChatMessageFromServer>? = null
)
