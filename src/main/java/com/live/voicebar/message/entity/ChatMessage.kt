package com.live.voicebar.message.entity

data class ChatMessage(
    val uniqueId: String,//fromMid + toMid + msgId 标识
    val msgId: Long = 0,
    val sessionId: Long = 0,
    val toMid: Long = 0,//对方mid
    val sendTime: Long = 0,//发送的时间
    val status: Int = 0,//消息状态
    val data: ChatMessageData? = null,
    var unread: Int = 0,//未读数
)
