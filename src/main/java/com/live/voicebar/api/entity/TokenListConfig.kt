/*
 * Carries token-list settings read from JSON: granularity options, a coin icon, exchanges and a
 * default granularity. Every field is nullable; lists default to null and strings to empty.
 */
package com.live.voicebar.api.entity

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class TokenListConfig(
        @Json(name = "granularity_list")
        val granularityList: List<String>? = null,
        @Json(name = "coin_icon")
        val coinIcon: String? = "",
        @Json(name = "exchange_list")
        val exchangeList: List<ExchangeInfo>? = null,
        @Json(name = "default_granularity")
        val defaultGranularity: String? = ""
): Parcelable
