/*
 * Parsed @-mention payload: an at_all flag stored as an Int, plus an optional list of mentioned
 * users.
 */
package com.live.voicebar.voicelive.net.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VoiceLiveAtData(

    @Json(name = "at_all")
    var atAll: Int = 0,

    @Json(name = "users")
    var atList: List<VoiceLiveAtItem>? = null,
) {
    /**
     * False both when users is absent and when it is an empty list.
     */
    val hasAtList: Boolean
        get() = !atList.isNullOrEmpty()
}
