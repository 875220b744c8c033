package com.live.voicebar.api.entity

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A crypto token with its market figures; the *Str fields are the server's display texts of the
 * numbers. [sortType] is the list order the token was loaded for; it is not part of the JSON.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class BitToken(
    @Json(name = "id") val id: String,
    @Json(name = "symbol") val symbol: String? = null,
    @Json(name = "desc") val desc: String? = null,
    @Json(name = "logo") val logo: String? = null,
    @Json(name = "background") val background: String? = null,
    @Json(name = "new_price") val newPrice: Float? = null,
    @Json(name = "new_price_str") val newPriceStr: String? = null,
    @Json(name = "volume") val volume: Float? = null,
    @Json(name = "volume_str") val volumeStr: String? = null,
    @Json(name = "high_price") val highPrice: Float? = null,
    @Json(name = "low_price") val lowPrice: Float? = null,
    @Json(name = "price_change") val priceChange: Float? = null,
    @Json(name = "price_change_percent") val priceChangePercent: Float? = null,
    @Json(name = "high_price_str") val highPriceStr: String? = null,
    @Json(name = "low_price_str") val lowPriceStr: String? = null,
    @Json(name = "price_change_str") val priceChangeStr: String? = null,
    @Json(name = "price_change_percent_str") val priceChangePercentStr: String? = null,
    @Json(name = "att_status") var followStatus: Int = 0,
    @Json(name = "atts") var followCount: Int = 0,
    @Json(name = "post_count") val postCount: Int = 0,
    @Json(name = "twitter") val twitter: ShareLink? = null,
    @Json(name = "instagram") val instagram: ShareLink? = null,
    @Json(name = "share_url") val shareUrl: String? = null,
    @Transient var sortType: CollectionSortType = CollectionSortType.VolumeDown
) : Parcelable {

    /** A token known only by its id, as a deep link names it. */
    constructor(contract: String) : this(id = contract)

    val displayName: String get() = symbol.orEmpty()

    val name: String? get() = symbol

    /** The price change in percent, as the server formats it. */
    val priceChangeText: String? get() = priceChangePercentStr
    val volumeText: String? get() = volumeStr

    /** The market cap text; the token JSON of this version carries none, so the detail shows it empty. */
    val marketCap: String? get() = null

    val changeRate: Float? get() = priceChange
    val changePercent: String? get() = priceChangePercentStr
    val changeValue: String? get() = priceChangeStr
    val price: String? get() = newPriceStr

    /** The token's id, its contract address. */
    val tokenId: String get() = id

    val address: String get() = id
}
