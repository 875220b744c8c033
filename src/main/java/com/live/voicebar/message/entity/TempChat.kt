/*
 * Describes one chat message read from JSON: session, message id, sender and receiver ids,
 * content, type code and time, plus optional sender member, unsupported-type text and store
 * extras.
 */
package com.live.voicebar.message.entity

import androidx.annotation.Keep
import com.live.voicebar.api.entity.Member
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Keep stops code shrinking from stripping this class; content and storeExt stay mutable after
 * parsing.
 */
@Keep
@JsonClass(generateAdapter = true)
data class TempChat(
    @Json(name = "session_id")
    val sessionId: Long,
    @Json(name = "session_type")
    val sessionType: Int,
    @Json(name = "msgid")
    val msgId: Long,
    @Json(name = "fromuser")
    val fromMid: Long,
    @Json(name = "touser")
    val toMid: Long,
    @Json(name = "content")
    var content: String,
    @Json(name = "mtype")
    val mType: Int,
    @Json(name = "time")
    val time: Long,
    @Json(name = "from")
    val from: Member? = null,
    @Json(name = "unsup")
    val unSupText: String? = null,
    @Json(name = "store_ext")
    var storeExt: SessionStoreExt? = null
)
