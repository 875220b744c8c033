package com.live.voicebar.voicelive.net.bean

import unnamed.rr2
import unnamed.vr2

/**
 * Carries only the message text, which may be null.
 */
@vr2(generateAdapter = true)
class VoiceLiveReqMsgResult(
    @rr2(name = "msg")
    val msg: String? = null,
)
