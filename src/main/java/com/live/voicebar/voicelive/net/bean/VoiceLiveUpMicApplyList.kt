package com.live.voicebar.voicelive.net.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 申请上麦列表
 */
@JsonClass(generateAdapter = true)
class VoiceLiveUpMicApplyList(
    @Json(name = "list") var list: List<VLUpMicApplyItem>? = null
)
