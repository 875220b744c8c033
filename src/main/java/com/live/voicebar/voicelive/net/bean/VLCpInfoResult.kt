/*
 * Wraps a single cp info object from JSON, left null when that field is absent.
 */
package com.live.voicebar.voicelive.net.bean

import com.solvevio.voice_live.base.bean.biz.VLCpJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VLCpInfoResult(
    @Json(name = "cp_info") val cpInfo: VLCpJson? = null
) {

}
