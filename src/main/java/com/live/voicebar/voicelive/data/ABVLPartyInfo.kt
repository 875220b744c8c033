package com.live.voicebar.voicelive.data

import unnamed.rr2
import unnamed.vr2

/**
 * Both flags default to true, so a payload that omits a key keeps the feature enabled.
 */
@vr2(generateAdapter = true)
class ABVLPartyInfo(
    @rr2(name = "enable_avatar_deco_android")
    var enableAvatarDeco: Boolean = true,
    @rr2(name = "enable_pag_android")
    var enablePag: Boolean = true
)
