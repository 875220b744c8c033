/*
 * Response holding a required map from string keys to GenIdItem entries.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GenIdResponse(
    @Json(name = "resinfo") val resInfo: Map<String, GenIdItem>
)
