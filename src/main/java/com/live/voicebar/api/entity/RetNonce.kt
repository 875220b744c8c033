package com.live.voicebar.api.entity

import unnamed.Json
import unnamed.JsonClass

@JsonClass(generateAdapter = true)
data class RetNonce(
        @Json(name = "nonce") val nonce: String? = null
) {
}
