/*
 * Holds two Android switches read from JSON, avatar decoration and PAG playback, both on when
 * absent.
 */
package com.live.voicebar.voicelive.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ABVLPartyInfo(
    @Json(name = "enable_avatar_deco_android")
    var enableAvatarDeco: Boolean = true,
    @Json(name = "enable_pag_android")
    var enablePag: Boolean = true
)
