/*
 * Moshi model of a match-start reply: a timeout (0 when absent) plus optional toast text.
 */
package com.zentafen.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MatchStartResult(
    @Json(name = "timeout")
    var timeoutS: Int = 0,

    @Json(name = "timeout_toast")
    var timeoutToast: String? = null,
)
