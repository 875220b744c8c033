/*
 * Moshi-adapted order reply; every field is nullable, so missing JSON keys decode as null rather
 * than failing.
 */
package com.live.voicebar.pay.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderJson(
    @Json(name = "alipay_info") val alipay_info: String?,
    @Json(name = "wxpay_info") val wxpay_info: String?,
    @Json(name = "order_id") val order_id: String?
)
