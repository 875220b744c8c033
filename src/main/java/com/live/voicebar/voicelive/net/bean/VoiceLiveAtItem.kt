/*
 * One mentioned user, with a numeric mid defaulting to 0 and optional display text.
 */
package com.live.voicebar.voicelive.net.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VoiceLiveAtItem(
    @Json(name = "mid")
    var mid: Long = 0,

    @Json(name = "text")
    var atText: String? = null,
) {
    companion object
}
