package com.solvevio.voice_live.base.bean

import com.solvevio.voice_live.base.bean.biz.VLMotionImg
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 礼物相关信息：banner、礼物卖点
 */
@JsonClass(generateAdapter = true)
class GiftBannerInfo(
    @Json(name = "img") // 礼物卖点（礼物banner）图片URL
    var imgUrl: String? = null,
    @Json(name = "url") // 礼物卖点（礼物Banner）跳转连接
    var targetUrl: String? = null,
    @Json(name = "img_info") // 图片相关
    var imgInfo: VLMotionImg? = null
) {

}
