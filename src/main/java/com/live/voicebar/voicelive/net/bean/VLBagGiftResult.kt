/*
 * Wraps the backpack gift list and a record URL; each stays null when missing from the JSON.
 */
package com.live.voicebar.voicelive.net.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VLBagGiftResult(
    @Json(name = "list") val list: List<VLBagGiftItem>? = null,
    @Json(name = "record_url") val recordUrl: String? = null,
)
