/*
 * Moshi-mapped matching preferences, storing whether offline matching is on as an inverted disable
 * flag.
 */
package com.zentafen.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MatchSetting(
    // 期望匹配性别
    @Json(name = "expect_gender")
    var expectGender: Int = getDefaultExpectGender(),

    // 离线匹配是否关闭, true: 关闭, false: 开启
    @Json(name = "offline_disable")
    var offlineDisable: Boolean = getDefaultOfflineDisable(),


    ) {

    companion object {

        fun getDefaultExpectGender(): Int = 3

        /**
         * Default true means offline matching starts switched off.
         */
        fun getDefaultOfflineDisable(): Boolean = true

    }

    /**
     * These accessors invert the stored flag, so setOfflineEnabled(true) writes offline_disable =
     * false.
     */
    fun isOfflineEnabled(): Boolean {
        return !offlineDisable
    }

    fun setOfflineEnabled(enabled: Boolean) {
        offlineDisable = !enabled
    }

    /**
     * A null source leaves both fields unchanged; otherwise both values are copied into this
     * instance in place.
     */
    fun copyFrom(v: MatchSetting?) {
        if (v == null) {
            return
        }
        this.expectGender = v.expectGender
        this.offlineDisable = v.offlineDisable
    }
}
