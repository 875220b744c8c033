package com.live.voicebar.voicelive.net.bean.insideentrance

import com.live.voicebar.api.entity.Member
import com.squareup.moshi.Json

/**
 * 新增关注主播的item
 * @param target 跳转目标
 */
class VLFollowUnderwayItem(
    @Json(name = "member")
    var member:Member? = null,
    @Json(name = "target")
    var target:String? = null,
)
