package com.live.voicebar.api.entity

import com.squareup.moshi.JsonClass

/**
 * All seven fields are required, non-null strings; the generated adapter rejects a JSON null or a
 * missing key for any of them.
 */
@JsonClass(generateAdapter = true)
data class OSSConfigResponse(
    val endpoint: String,
    val imgbuck: String,
    val imgdir: String,
    val logbuck: String,
    val logdir: String,
    val videobuck: String,
    val videodir: String
)
