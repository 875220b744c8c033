package com.live.voicebar.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The mask match part of the match home page: how many matches are left today.
 */
@JsonClass(generateAdapter = true)
data class MaskMatchHomepageInfo(
    @Json(name = "left_times")
    val leftTimes: Int = 0
)
