package com.live.voicebar.voicelive.net.bean

import unnamed.rr2
import unnamed.vr2

@vr2(generateAdapter = true)
class VoiceLiveAtData(

    @rr2(name = "at_all")
    var atAll: Int = 0,

    @rr2(name = "users")
    var atList: List<VoiceLiveAtItem>? = null,
) {
    /**
     * True only when users is non-null and holds at least one item.
     */
    val hasAtList: Boolean
        get() = !atList.isNullOrEmpty()
}
