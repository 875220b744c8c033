/*
 * Pairs a list of OssObject entries under key res with a type string under key type.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OssObjectRequest(
    @Json(name = "res") val res: List<OssObject>,
    @Json(name = "type") val type: String
)
