/*
 * Moshi-adapted product-list reply with ProductJson entries, coins and agreement_url; all three
 * are nullable, so missing keys decode as null.
 */
package com.live.voicebar.pay.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductDataJson(@Json(name = "list") val list: List<ProductJson>?,
                           @Json(name = "coins") val coins: Long?,
                           @Json(name = "agreement_url") val agreement_url: String?
)
