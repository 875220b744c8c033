/*
 * API response wrapper whose "parts" JSON array holds the tag types.
 */
package com.live.voicebar.voicelive.ui.topictag

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TopicTagResult(
    @Json(name = "parts")
    var tagTypes: List<TopicTagType>? = null
)
