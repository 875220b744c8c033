package com.zentafen.data.bean

import com.live.voicebar.api.entity.Member
import unnamed.Json
import unnamed.JsonClass

/**
 * Any part may be absent in the response, so each field is nullable.
 */
@JsonClass(generateAdapter = true)
data class MatchResult(
    @Json(name = "matchinfo")
    var matchInfo: MatchInfo? = null,

    // self profile
    @Json(name = "my")
    var self: Member? = null,

    // target profile
    @Json(name = "other")
    var target: Member? = null,
)
