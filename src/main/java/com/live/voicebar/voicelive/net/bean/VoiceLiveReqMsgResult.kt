/*
 * Response wrapper holding one optional msg text, which is null when the field is absent.
 */
package com.live.voicebar.voicelive.net.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VoiceLiveReqMsgResult(
    @Json(name = "msg")
    val msg: String? = null,
)
