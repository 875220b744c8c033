/*
 * Login response carrying a token and member info, both nullable and defaulting to null.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RetAuth(
    @Json(name = "token")       val token   : String? = null,
    @Json(name = "member_info") val member  : Member? = null
) {
}
