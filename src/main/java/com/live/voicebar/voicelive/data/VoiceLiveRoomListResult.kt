package com.live.voicebar.voicelive.data

import com.solvevio.voice_live.base.bean.RoomJson
import unnamed.rr2
import unnamed.vr2

/**
 * JSON key "sessions" maps to roomList; nextCb carries the cursor for the next page.
 */
@vr2(generateAdapter = true)
data class VoiceLiveRoomListResult(
    @rr2(name = "banners")
    var banners: List<RoomListBannerItem>? = null,
    @rr2(name = "sessions")
    var roomList: List<RoomJson>? = null,
    @rr2(name = "base_rank")
    var userRank: UserRankItem? = null,
    @rr2(name = "next_cb")
    var nextCb: String? = null,
)
