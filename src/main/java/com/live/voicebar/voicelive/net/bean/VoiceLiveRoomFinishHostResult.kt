package com.live.voicebar.voicelive.net.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 房间结束房主返回信息
 *
 */
@JsonClass(generateAdapter = true)
class VoiceLiveRoomFinishHostResult(

    /** 房间时间时长 */
    @Json(name = "time")
    val time: Long = 0,

    /** 收到礼物数量 */
    @Json(name = "gift_num")
    val giftCnt: Int = 0,

    /** 金币数量 */
    @Json(name = "coin_num")
    val coinCnt: Int = 0,

    /** 房间人数 */
    @Json(name = "member_num")
    val memberCnt: Int = 0,

    /** 新增粉丝 */
    @Json(name = "add_attention_num")
    val newFansCnt: Int = 0,

    /** 房间活跃度 */
    @Json(name = "active_num")
    val activeCnt: Int = 0,

    /** 礼物详情 */
    @Json(name = "gift_detail")
    var giftResult: VLRoomFinishGiftResult? = null,

    /**  房间结束页面标题 */
    @Json(name = "title")
    val title: String? = null,
) {

}
