package com.live.voicebar.voicelive.net.bean

import com.solvevio.voice_live.base.bean.MemberJson
import unnamed.rr2
import unnamed.vr2

/**
 * total comes from the server and can be larger than the number of items in list.
 */
@vr2(generateAdapter = true)
class VoiceLiveManagerList(

    @rr2(name = "list")
    val list: List<MemberJson>? = null,

    @rr2(name = "total")
    val total: Int = 0,
)
