package com.live.voicebar.voicelive.net.bean

import unnamed.Json
import unnamed.JsonClass

/**
 * 申请上麦列表
 */
@JsonClass(generateAdapter = true)
class VoiceLiveUpMicApplyList(
    @Json(name = "list") var list: List<VLUpMicApplyItem>? = null
)
