/*
 * Holds per-user live configuration decoded by Moshi: whether streaming is allowed, feature
 * switches, links and pending room restore data. Moshi skips mid and isLocalCache, so they are set
 * only in code. takeRecoveryInfo consumes the restore data once.
 */
package com.live.voicebar.voicelive.net.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 用户配置
 */
@JsonClass(generateAdapter = true)
class VoiceLiveUserConfigJson(
    /**
     * 是否可开播
     */
    @Json(name = "enable_live") var enableLive: Int = 0,
    @Json(name = "disable_live_msg") var disableLiveReason: String = "",
    /**
     * 恢复直播相关信息
     */
    @Json(name = "recovery_info")
    var roomRestoreInfo: VLRoomRestoreInfo? = null,
    /**
     * 是否展示活动模块
     */
    @Json(name = "enable_party") var enableLiveShow: Int = 0,
    @Json(name = "enable_second_tab") var enableSecondTab: Boolean = false,
    @Json(name = "live_apply_url") var applyLiveUrl: String? = null,
    /**
     * 是否模版
     */
    @Json(name = "enable_template") var enableTemplate: Int = 0,
    @Json(name = "popup_cfg") var popupCfg: PopupCfg? = null,
    /**
     * 金币兑换跳转url
     */
    @Json(name = "exchange_coins_url") var convertCoinUrl: String? = null,

    @Json(name = "has_room") val hasRoom:Boolean? = false,
    @Json(ignore = true) var mid: Long = 0,

    @Json(ignore = true)
    var isLocalCache: Boolean = false

) {
    fun takeRecoveryInfo(): VLRoomRestoreInfo? {
        val info = roomRestoreInfo
        // A null info counts as invalid, and canRestore decides the rest.
        val isValid = info != null && info.canRestore()
        val result = if (isValid) roomRestoreInfo else null
        // Cleared whether or not it was valid, so a later call returns null unless the field is
        // set again.
        roomRestoreInfo = null
        return result
    }
}
