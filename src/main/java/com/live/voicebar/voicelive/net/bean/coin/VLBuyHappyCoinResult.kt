/*
 * Moshi-read purchase result carrying a status code and the differ_cnt amount as a Long.
 */
package com.live.voicebar.voicelive.net.bean.coin

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VLBuyHappyCoinResult(
    @Json(name = "status")
    var status: Int = 0,

    @Json(name = "differ_cnt")
    var partyCoinShort: Long = 0,
) {

}
