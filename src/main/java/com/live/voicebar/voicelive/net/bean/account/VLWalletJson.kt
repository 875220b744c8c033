/*
 * Moshi's generated adapter reads three coin counts into Longs, and each count stays 0 when its
 * key is absent.
 */
package com.live.voicebar.voicelive.net.bean.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VLWalletJson(
    @Json(name = "coin_num")
    var coinNumMain: Long = 0,

    @Json(name = "party_coin_num")
    var coinNumParty: Long = 0,

    @Json(name = "party_happy_coin")
    var coinNumPartyHappy: Long = 0,
)
