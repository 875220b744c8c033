/*
 * Holds one image's variants as parsed from JSON: keys origin, 360 and 540, each with a _webp
 * counterpart, plus gif_mp4.
 */
package com.live.voicebar.ui.message.faceimage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter; every field is nullable, so a key absent from the JSON yields
 * null.
 */
@JsonClass(generateAdapter = true)
data class ServerImageDataList(

    @Json(name = "origin")
    val origin: ServerImageData?,

    /** * 原图 */
    @Json(name = "origin_webp")
    val originWebp: ServerImageData?,

    @Json(name = "360")
    val aspect360: ServerImageData?,


    @Json(name = "360_webp")
    val aspect360Webp: ServerImageData?,

    @Json(name = "540")
    val aspect540: ServerImageData?,


    @Json(name = "540_webp")
    val aspect540Webp: ServerImageData?,

    /** * 动图 */
    @Json(name = "gif_mp4")
    val gifMp4: ServerImageData?
)
