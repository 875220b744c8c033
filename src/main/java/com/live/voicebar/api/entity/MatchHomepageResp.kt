package com.live.voicebar.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The voice match home page: the mask match's state under "mask_match".
 */
@JsonClass(generateAdapter = true)
data class MatchHomepageResp(
    @Json(name = "mask_match")
    val maskInfo: MaskMatchHomepageInfo? = null
)
