/*
 * Upload result holding the single required uri string from JSON.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UploadAudioResult(
        @Json(name = "uri")
        val uri: String)
