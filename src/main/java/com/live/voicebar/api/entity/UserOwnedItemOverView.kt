package com.live.voicebar.api.entity

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * 持有概览
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class UserOwnedItemOverView(
    @Json(name = "holder_nums")
    val holderNums: Int? = 0,
    @Json(name = "holder_value")
    val holderValue: Price? = null,
    @Json(name = "floor_price")
    val floorPrice: Price? = null,
    @Json(name = "avg_spend_value")
    val avgSpendValue: Price? = null,
    @Json(name = "profit_loss")
    val profitLoss: Price? = null,
) : Parcelable
