/*
 * Holds a chat link read by Moshi. A non-empty action takes precedence over the token when one is
 * picked.
 */
package com.live.voicebar.voicelive.net.bean.chat

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VLChatLinkData(
    @Json(name = "token")
    var token: String? = null,

    @Json(name = "action")
    var action: String? = null,
) {
    fun getActionOrToken(): String? {
        return if (action.isNullOrEmpty()) token else action
    }
}
