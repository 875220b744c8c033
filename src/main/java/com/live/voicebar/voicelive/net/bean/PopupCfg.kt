package com.live.voicebar.voicelive.net.bean

import com.squareup.moshi.Json

/**
 * 弹窗配置
 */
class PopupCfg(
    /** 进入房间的邀请弹窗是否开启 */
    @Json(name = "enable_invite") val enableInvite: Boolean = false,
    /** 进入房间弹窗的邀请后的停留时间（单位s） */
    @Json(name = "invite_time") val inviteTime: Int = 0,
    /** 退出房间挽留弹窗开关 */
    @Json(name = "enable_retain") val enableRetain: Boolean = false,
    /** 退出房间挽留弹窗倒计时（单位秒） */
    @Json(name = "countdown") val countDown: Int = 5,
    /** 同一天弹窗次数间隔（单位秒） */
    @Json(name = "interval") val dialogInterval: Int = 60 * 60 * 12
)
