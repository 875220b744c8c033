/*
 * Mutable holder for a locked flag and two optional strings, mapped to the JSON keys locked,
 * lock_info and click_action, each with a default value.
 */
package com.solvevio.voice_live.base.bean.biz.gift

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VLGiftLockInfo (
    @Json(name = "locked")
    var locked: Boolean = false,
    @Json(name = "lock_info")
    var lockInfo: String? = null,
    @Json(name="click_action")
    var clickRoute: String? = null
)
