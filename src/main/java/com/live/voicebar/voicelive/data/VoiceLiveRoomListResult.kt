/*
 * Room list response model with banners, rooms read from the sessions key, the base rank block and
 * the next_cb string, each null when absent.
 */
package com.live.voicebar.voicelive.data

import com.solvevio.voice_live.base.bean.RoomJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceLiveRoomListResult(
    @Json(name = "banners")
    var banners: List<RoomListBannerItem>? = null,
    @Json(name = "sessions")
    var roomList: MutableList<RoomJson>? = null,
    @Json(name = "base_rank")
    var userRank: UserRankItem? = null,
    @Json(name = "next_cb")
    var nextCb: String? = null,
)
