package com.live.voicebar.voicelive.net.bean

import unnamed.rr2
import unnamed.vr2

/**
 * One mentioned user: the user's mid plus the text shown for the mention.
 */
@vr2(generateAdapter = true)
class VoiceLiveAtItem(
    @rr2(name = "mid")
    var mid: Long = 0,

    @rr2(name = "text")
    var atText: String? = null,
) {
    companion object
}
