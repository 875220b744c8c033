package com.live.voicebar.pay.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 产品数据交换模型。
 */
@JsonClass(generateAdapter = true)
data class ProductJson(
    @Json(name = "id") val id: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "price") val price: Long,
    @Json(name = "coins") val coins: Long

)
