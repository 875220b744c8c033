/*
 * Summarises the gifts when a room finishes: counts and coin totals for panel and backpack gifts,
 * plus the number of members who sent gifts. All values default to 0.
 */
package com.live.voicebar.voicelive.net.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VLRoomFinishGiftResult(
    /** panel=面板礼物 */
    @Json(name = "panel_gift_num") val panelGiftCnt: Int = 0,
    @Json(name = "panel_gift_coins") val panelGiftCoin: Int = 0,
    /**bag=背包礼物 */
    @Json(name = "bag_gift_num") val bagGiftCnt: Int = 0,
    @Json(name = "bag_gift_coins") val bagGiftCoin: Int = 0,
    @Json(name = "send_gift_member_num") val giftMemberCnt: Int = 0
)
