/*
 * Response holding a single optional nonce string, defaulting to null.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RetNonce(
        @Json(name = "nonce") val nonce: String? = null
) {
}
