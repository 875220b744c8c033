package com.live.voicebar.api.entity

import unnamed.Json
import unnamed.JsonClass

@JsonClass(generateAdapter = true)
data class ListFeed(
  @Json(name = "list_feed") val list: List<PostFeedCache>? = null
)
