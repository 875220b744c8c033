package com.live.voicebar.api.entity

import com.squareup.moshi.Json
import unnamed.JsonClass

@JsonClass(generateAdapter = true)
class GenIdResponse(
    @Json(name = "resinfo") val resInfo: Map<String, GenIdItem>
)
