/*
 * Holds one nullable string read from and written to the JSON key appsig.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OSSToken(
    @Json(name = "appsig")
    val sign: String?
)
