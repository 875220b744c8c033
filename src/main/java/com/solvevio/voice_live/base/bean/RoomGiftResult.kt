/*
 * Holds a gift response with gift packages, coin balances and the member, and finds a gift by id.
 */
package com.solvevio.voice_live.base.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RoomGiftResult(
        @Json(name = "gifts")
        var gifts: List<GiftPkg>? = null,
        @Json(name = "coin")
        var restCoin: Long = 0,
        @Json(name = "party_happy_coin")
        var vlHappyCoin: Long = 0,
        @Json(name = "member")
        var self: MemberJson? = null
) {
    /**
     * Returns the first match in package order and skips packages with null gifts; returns null
     * for an empty id or no packages.
     */
    fun findGift(giftId: String): GiftJson? {
        if (gifts.isNullOrEmpty() || giftId.isEmpty()) {
            return null
        }
        for (pkg in gifts!!) {
            val gift = pkg.gifts?.find { it.id == giftId }
            if (gift != null) return gift
        }
        return null
    }
}
