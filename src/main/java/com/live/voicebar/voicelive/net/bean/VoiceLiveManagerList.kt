/*
 * Response listing room managers as MemberJson entries plus a total count. Missing fields become
 * null and 0.
 */
package com.live.voicebar.voicelive.net.bean

import com.solvevio.voice_live.base.bean.MemberJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VoiceLiveManagerList(

    @Json(name = "list")
    val list: List<MemberJson>? = null,

    @Json(name = "total")
    val total: Int = 0,
)
