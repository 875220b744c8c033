package com.live.voicebar.voicelive.net.bean.insideentrance

import com.solvevio.voice_live.base.bean.RoomJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 火花的我的派对
 */
@JsonClass(generateAdapter = true)
class VLNormalPartyInfo(  //直播间相关的信息
    @Json(name = "session")
    var room:RoomJson? = null,
    @Json(name = "target")
    var target:String? = null,
    @Json(name = "title")
    var title:String? = null,
    ) {
}
