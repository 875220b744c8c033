package com.live.voicebar.voicelive.net.bean

import unnamed.rr2
import unnamed.vr2

/**
 * 房间结束房主返回信息
 *
 */
@vr2(generateAdapter = true)
class VoiceLiveRoomFinishHostResult(

    /** 房间时间时长 */
    @rr2(name = "time")
    val time: Long = 0,

    /** 收到礼物数量 */
    @rr2(name = "gift_num")
    val giftCnt: Int = 0,

    /** 金币数量 */
    @rr2(name = "coin_num")
    val coinCnt: Int = 0,

    /** 房间人数 */
    @rr2(name = "member_num")
    val memberCnt: Int = 0,

    /** 新增粉丝 */
    @rr2(name = "add_attention_num")
    val newFansCnt: Int = 0,

    /** 房间活跃度 */
    @rr2(name = "active_num")
    val activeCnt: Int = 0,

    /** 礼物详情 */
    @rr2(name = "gift_detail")
    var giftResult: VLRoomFinishGiftResult? = null,

    /**  房间结束页面标题 */
    @rr2(name = "title")
    val title: String? = null,
) {

}
