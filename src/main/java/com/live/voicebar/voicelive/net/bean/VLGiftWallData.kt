package com.live.voicebar.voicelive.net.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 礼物墙列表
 */
@JsonClass(generateAdapter = true)
open class VLGiftWallData(
    @Json(name = "list") val giftList: List<VLGiftWallItem>? = null,
    /** 礼物墙已赠送的礼物种类数 */
    @Json(name = "gift_unlock_cnt") val speciesCnt: Int = 0,
    @Json(name = "url") val url: String? = null
)
