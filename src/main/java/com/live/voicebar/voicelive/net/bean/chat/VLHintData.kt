/*
 * Holds a hint read by Moshi. It counts as visible only when it is not disabled and its content is
 * neither null nor empty.
 */
package com.live.voicebar.voicelive.net.bean.chat

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VLHintData(
    @Json(name = "content")
    var content: String? = null,

    @Json(name = "color")
    var color: String? = null,

    @Json(name = "disable")
    var disable: Boolean = false
) {
    fun isVisible(): Boolean {
        return !disable && !content.isNullOrEmpty()
    }
}
