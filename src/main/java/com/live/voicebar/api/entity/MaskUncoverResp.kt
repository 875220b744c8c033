package com.live.voicebar.api.entity

import com.squareup.moshi.Json

/**
 * The answer to taking off one's mask: [status] 3 means both members are now uncovered;
 * [message] is the notice sent into their chat.
 */
data class MaskUncoverResp(
    @Json(name = "status")
    val status: Int = 0,
    @Json(name = "message")
    val message: String? = null
)
