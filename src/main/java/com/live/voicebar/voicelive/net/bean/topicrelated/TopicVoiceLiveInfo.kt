package com.live.voicebar.voicelive.net.bean.topicrelated

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param enable 显示
 * @param onlineCnt 直播
 * @param tipText 提示语
 * @param animUrl 素材
 * @param animUrlNight  素材 黑夜模式
 * @param topFloatTitle 顶部标语
 * @param topFloatTarget 直播间
 */
@JsonClass(generateAdapter = true)
class TopicVoiceLiveInfo(
    @Json(name = "enable")
    var enable:Int = 0,  //是否开启语聊房浮层悬浮
    @Json(name = "online_cnt")
    var onlineCnt:Int = 0,  //直播数量
    @Json(name = "content")
    var tipText:String? = null,
    @Json(name = "lottie_src")
    var animUrl:String? = null,
    @Json(name = "lottie_src_night")
    var animUrlNight:String? = null,
    @Json(name = "top_float_title")
    var topFloatTitle:String? = null,
    @Json(name = "top_float_target")
    var topFloatTarget:String? = null,
) {
}
