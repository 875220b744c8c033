package com.live.voicebar.api.entity

import com.squareup.moshi.Json

/**
 * Whether masked voice matching is open now; [message] says why not, [tips] are the tips shown
 * while matching.
 */
data class MaskPreCheckResp(
    @Json(name = "is_open")
    val isOpen: Boolean = false,
    @Json(name = "message")
    val message: String? = null,
    @Json(name = "tips")
    val tips: List<String>? = null
)
