/*
 * Moshi-read member list. members stays null when the response has no list key.
 */
package com.live.voicebar.voicelive.net.bean.common

import com.solvevio.voice_live.base.bean.MemberJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VLMemberListResult(
    @Json(name = "list")
    var members: List<MemberJson>? = null,
) {

}
