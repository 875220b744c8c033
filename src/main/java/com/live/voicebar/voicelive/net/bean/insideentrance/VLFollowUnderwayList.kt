package com.live.voicebar.voicelive.net.bean.insideentrance

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 新增关注正在直播的列表
 */
@JsonClass(generateAdapter = true)
class VLFollowUnderwayList(
    @Json(name = "list")
    var list:List<VLFollowUnderwayItem>? = null,
    @Json(name = "reddot_info")
    var badgeInfo:VLFollowUnderwayBadgeInfo? = null,
) {
}
