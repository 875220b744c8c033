/*
 * One mic-up request with its member and requested seat. listSerialNum is skipped by JSON and set
 * locally.
 */
package com.live.voicebar.voicelive.net.bean

import com.solvevio.voice_live.base.bean.MemberJson
import com.squareup.moshi.Json

class VLUpMicApplyItem(
    /** 申请者成员信息 */
    @Json(name = "member") val member: MemberJson? = null,
    /** 申请上麦位置（第一个申请麦位） */
    @Json(name = "pos") val micPos: Int = 0,
    /** 列表中序号(从0开始) */
    @Json(ignore = true) var listSerialNum: Int = 0
    )
