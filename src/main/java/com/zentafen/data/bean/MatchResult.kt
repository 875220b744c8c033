/*
 * Moshi model pairing a match's session info with both members' profiles, any of which may be
 * null.
 */
package com.zentafen.data.bean

import com.live.voicebar.api.entity.Member
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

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
