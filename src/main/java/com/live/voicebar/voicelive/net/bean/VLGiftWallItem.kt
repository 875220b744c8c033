/*
 * Pairs one gift wall gift with the count received, which defaults to 0 when absent.
 */
package com.live.voicebar.voicelive.net.bean

import com.solvevio.voice_live.base.bean.GiftJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VLGiftWallItem(
    @Json(name = "gift") val gift: GiftJson? = null,
    @Json(name = "count") val cnt: Int = 0,
)
