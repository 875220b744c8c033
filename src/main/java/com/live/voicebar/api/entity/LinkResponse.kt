/*
 * Pairs a status string with the Link found under "web_page".
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkResponse(
  @Json(name = "status") val status: String,
  @Json(name = "web_page") val link: Link
)
