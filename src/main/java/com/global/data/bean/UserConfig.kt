/*
 * Moshi-mapped user settings carrying the match preference and the active-state report interval in
 * seconds, plus local-only fields.
 */
package com.global.data.bean

import com.zentafen.data.bean.MatchSetting
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.normalizeInterval

@JsonClass(generateAdapter = true)
class UserConfig(
    @Json(name = "match_preference")
    var matchConfig: MatchSetting? = null,
    // 活跃状态上报间隔（秒）
    @Json(name = "udpate_active_interval")
    var syncActiveStateIntervalS: Int = 30 // 默认30s
) {


    /**
     * mid and isLocalCache are excluded from JSON and are set only in code.
     */
    @Json(ignore = true)
    var mid: Long = 0L

    @Json(ignore = true)
    var isLocalCache: Boolean = false

    /**
     * A positive seconds value goes through normalizeInterval with 10, then is multiplied by 1000;
     * zero or negative gives 0, which disables reporting.
     */
    val syncIntervalMillis: Long
        get() = 1000L * (
                if (syncActiveStateIntervalS > 0) normalizeInterval(syncActiveStateIntervalS, 10) else 0
        )
}
