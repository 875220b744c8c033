package com.live.voicebar.pay.json

import unnamed.Json
import unnamed.JsonClass

/**
 * Every field is nullable; the server may send only the block for the chosen pay type.
 */
@JsonClass(generateAdapter = true)
data class OrderJson(
    @Json(name = "alipay_info") val alipay_info: String?,
    @Json(name = "wxpay_info") val wxpay_info: String?,
    @Json(name = "order_id") val order_id: String?
)
