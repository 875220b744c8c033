/*
 * Moshi-mapped match record whose session_id defaults to 0 and ext to null when absent.
 */
package com.zentafen.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MatchInfo(
    @Json(name = "session_id")
    var sessionId: Long = 0,

    @Json(name = "ext")
    var ext: String? = null,
)
