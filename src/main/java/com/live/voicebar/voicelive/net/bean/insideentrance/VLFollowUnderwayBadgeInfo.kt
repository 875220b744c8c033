package com.live.voicebar.voicelive.net.bean.insideentrance

import com.squareup.moshi.Json

/**
 * 我关注的正在直播的主播更新小红点
 */
class VLFollowUnderwayBadgeInfo(
    @Json(name = "duration")
    var badgeDur:Int = 0)
{
}
