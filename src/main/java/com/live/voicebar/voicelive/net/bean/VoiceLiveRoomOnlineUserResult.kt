/*
 * Holds one page of online room members decoded by Moshi, plus the cursor string the server
 * expects on the next page request.
 */
package com.live.voicebar.voicelive.net.bean

import com.solvevio.voice_live.base.bean.MemberJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VoiceLiveRoomOnlineUserResult(
    @Json(name = "list") var list: List<MemberJson>? = null,
    /**
     * 用来传给服务器下一次分页
     */
    @Json(name = "next_cb") var nextCb: String? = null
) {
    fun hasNextCb(): Boolean {
        val next = nextCb
        // A null, empty or whitespace-only cursor means there is no further page to request.
        return next != null && !next.isBlank()
    }
}
