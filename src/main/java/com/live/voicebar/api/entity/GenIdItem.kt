/*
 * Holds a required Long id and a required resType string, neither with a default.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GenIdItem(
    @Json(name = "id") val id : Long,
    @Json(name = "restype") val resType: String,
)
