/*
 * Room-end response combining the host's statistics, each member's final state and the next_cb
 * string.
 */
package com.live.voicebar.voicelive.net.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 房间结束返回信息
 *
 */
@JsonClass(generateAdapter = true)
class VoiceLiveRoomFinishResult(

    /** 房主信息 */
    @Json(name = "anchor_quit_info")
    val hostFinishData: VoiceLiveRoomFinishHostResult? = null,

    /** 房间成员信息 */
    @Json(name = "members_quit_info")
    val members: List<VoiceLiveFinishMemberInfo>? = null,

    /** 下一个直播间 */
    @Json(name = "next_cb")
    val memberNextCb: String? = null,
) {

    /**
     * Valid only when members has at least one entry and next_cb is non-empty. hostFinishData is
     * not checked at all.
     */
    fun isValidResult(): Boolean {
        return !members.isNullOrEmpty() && !memberNextCb.isNullOrEmpty()
    }
}
