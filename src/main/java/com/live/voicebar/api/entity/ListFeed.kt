/*
 * Wraps an optional list of PostFeedCache read from the "list_feed" key.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ListFeed(
  @Json(name = "list_feed") val list: List<PostFeedCache>? = null
)
