package com.live.voicebar.voicelive.net.bean.gift

import com.squareup.moshi.Json

/**
 * 礼物页的游戏图标icon
 */
class VLGiftGameItem(
    @Json(name = "id")
    var id:Long = 0,
    @Json(name = "image")
    var cover:String? = null,
    @Json(name = "title")
    var title:String? = null,
    @Json(name = "desc")
    var desc:String? = null,
    @Json(name = "st")
    var startTime:Long = 0,
    @Json(name = "et")
    var endTime:Long = 0,
    @Json(name = "url")
    var url:String? = null,
){
}
