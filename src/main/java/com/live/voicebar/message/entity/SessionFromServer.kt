package com.live.voicebar.message.entity

import com.live.voicebar.api.entity.Member
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Defaults let a partial payload still decode; missing counts and ids become zero. The other
 * party's member defaults from mid, so mid decides who it is.
 */
@JsonClass(generateAdapter = true)
data class SessionFromServer(
    @Json(name = "session_id")
    val sessionId: Long = 0,
    @Json(name = "session_type")
    val sessionType: Int = 0,
    @Json(name = "store_ext")
    var storeExt: SessionStoreExt? = null,
    @Json(name = "unread")
    var unreadCount: Int = 0,
    @Json(name = "is_stranger")
    val isStranger: Boolean = false,
    @Json(name = "mid")
    val otherMid: Long = 0,
    // Without a user object, fall back to a member carrying only the other party's id
    @Json(name = "other")
    val otherUser: Member = Member(otherMid),
    @Json(name = "message")
    val message: SessionMessageFromServer? = null
)
