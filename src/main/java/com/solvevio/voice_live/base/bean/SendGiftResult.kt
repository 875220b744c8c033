/*
 * Carries the gift-sending response: two coin balances that default to -1 when absent, plus an
 * optional member.
 */
package com.solvevio.voice_live.base.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SendGiftResult(
    @Json(name = "coin") val restCoin: Long = -1,
    @Json(name = "party_happy_coin") val restVlHappyCoin: Long = -1,
    @Json(name = "member") val member: MemberJson? = null
)
