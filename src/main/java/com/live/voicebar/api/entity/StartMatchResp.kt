/*
 * Response carrying a required integer timeout and an optional toast text, both read from JSON.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StartMatchResp(
    @Json(name = "timeout")
    val timeout: Int,
    @Json(name = "timeout_toast")
    val toast: String? = null
)
