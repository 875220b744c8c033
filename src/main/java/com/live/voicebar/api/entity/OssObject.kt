/*
 * Maps ten JSON keys, several shortened such as w and h, onto non-null properties; id alone is a
 * var so it can be reassigned after parsing, and the JSON adapter requires every key.
 */
package com.live.voicebar.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OssObject(
    @Json(name = "id") var id: Long,
    @Json(name = "w") val width: Int,
    @Json(name = "h") val height: Int,
    @Json(name = "fmt") val fmt: String,
    @Json(name = "o") val o: Int,
    @Json(name = "duration") val duration: Long,
    @Json(name = "md5b64") val md5b64: String,
    @Json(name = "resid") val resId: String,
    @Json(name = "restype") val resType: String,
    @Json(name = "uri") val uri: String
)
