/*
 * Moshi-generated model for server image info: h and w map to height and width, defaulting to 0,
 * plus an optional urls list.
 */
package com.live.voicebar.ui.message.faceimage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServerImageData (
    @Json(name = "h") val height: Int = 0,
    @Json(name = "w") val width: Int = 0,
    @Json(name = "urls") val urls: List<String>? = null
)
