/*
 * Holds the storage configuration returned by the server: an endpoint plus six bucket and
 * directory strings.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OSSConfigResponse(
    @Json(name = "endpoint") 
    val endpoint: String,
    @Json(name = "imgbuck") 
    val imgbuck: String = "",
    @Json(name = "imgdir") 
    val imgdir: String = "",
    @Json(name = "logbuck") 
    val logbuck: String = "",
    @Json(name = "logdir") 
    val logdir: String = "",
    @Json(name = "videobuck") 
    val videobuck: String = "",
    @Json(name = "videodir") 
    val videodir: String = ""
)
