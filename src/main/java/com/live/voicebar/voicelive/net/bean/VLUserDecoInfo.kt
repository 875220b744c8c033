package com.live.voicebar.voicelive.net.bean

import com.solvevio.voice_live.base.bean.biz.VLMotionImg
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 个人名片-自定义装修背景图片
 */
@JsonClass(generateAdapter = true)
class VLUserDecoInfo(
    /** 背景图url*/
    @Json(name = "user_card_bg_url") val cardBgUrl: String? = null,
    /** 背景图url --  nightMode*/
    @Json(name = "user_card_night_bg_url") val cardBgUrlNight: String? = null,
    @Json(name = "user_card_bg_info") val imgInfo: VLMotionImg? = null,
)
