package com.live.voicebar.api.entity

import unnamed.Json
import unnamed.JsonClass

@JsonClass(generateAdapter = true)
data class LinkResponse(
  @Json(name = "status") val status: String,
  @Json(name = "web_page") val link: Link
)
