/*
 * Holds spark info shown for a room, filled by a generated Moshi adapter from same-named JSON
 * keys.
 */
package com.live.voicebar.voicelive.net.bean.insideentrance

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 有房间的火花信息
 */
@JsonClass(generateAdapter = true)
class VLNormalHuoHuaInfo{
    @Json(name = "avatar")
    var avatar:String? = null
    @Json(name = "content")
    var content:String? = null
    @Json(name = "icon")
    var icon:String? = null
    /**
     * Nullable, so a JSON null replaces the 0 default.
     */
    @Json(name = "sex")
    var sex:Int? = 0//0:pass，1：男，2：女
    @Json(name = "target")
    var target:String? = null
}
