/*
 * Holds one backpack gift with its count and expiry. The expiry is a Unix time in seconds, and 0
 * means the gift is permanent.
 */
package com.live.voicebar.voicelive.net.bean

import com.solvevio.voice_live.base.bean.GiftJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 背包礼物列表
 */
@JsonClass(generateAdapter = true)
class VLBagGiftItem(
    @Json(name = "gift") val gift: GiftJson? = null,
    /** 过期时间--0表示永久---否则到期截止时间戳 */
    @Json(name = "expire_ts") val expiryTime: Long = 0L,
    @Json(name = "count") var count: Int = 0 // 个数
) {

    // 是否永久
    val isPermanent: Boolean
        get() = expiryTime == 0L

    //剩余时间（秒）
    val remainingSeconds: Long
        get() = expiryTime - System.currentTimeMillis() / 1000

    /**
     * Permanent items never expire, and an expiry equal to the current second already counts as
     * expired.
     */
    val isExpired: Boolean
        get() = !isPermanent && expiryTime <= (System.currentTimeMillis() / 1000)

}
