package com.live.voicebar.api.entity

import android.os.Parcelable
import com.live.voicebar.api.entity.Collection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/** One NFT item of a collection, with its sale prices and the viewer's like. */
@Parcelize
@JsonClass(generateAdapter = true)
data class Item(
    @Json(name = "id") var id: String = "",
    @Json(name = "nft_coll") var collection: Collection? = null,
    @Json(name = "photo") var photo: Media? = null,
    @Json(name = "price_cur_sale") var priceCurSale: Price? = null,
    @Json(name = "price_last_sale") var priceLastSale: Price? = null,
    @Json(name = "likes") var likes: Long = 0L,
    @Json(name = "like_status") var likeStatus: Int = 0,
    @Json(name = "hide") var hide: Int = 0,
    @Json(name = "token_id") var tokenId: String = "",
    @Json(name = "contract_addr") var contractAddress: String = "",
    @Json(name = "token_standards") var tokenStandards: String = "",
    @Json(name = "blockchain") var blockchain: String = "",
    @Json(name = "properties") var properties: List<ItemProperty>? = null,
    @Json(name = "rank") var rank: ItemRank? = null
) : Parcelable {

    /** The like count shown with the item ([likes]). */
    @IgnoredOnParcel
    var likeCount: Long
        get() = likes
        set(value) {
            likes = value
        }

    /** The viewer's like as the favorite lists name it ([likeStatus]). */
    @IgnoredOnParcel
    var favoriteStatus: Int
        get() = likeStatus
        set(value) {
            likeStatus = value
        }

    /** The like count as the favorite lists name it ([likes]). */
    @IgnoredOnParcel
    var favoriteCount: Long
        get() = likes
        set(value) {
            likes = value
        }

    /** The item's name as the lists show it: its token id, as the detail screen titles it. */
    val name: String get() = tokenId

    /** The owner's name; the item JSON of this version carries none, so the detail shows "-". */
    val ownerName: String? get() = null

    fun setLikeState(state: Int) {
        likeStatus = state
    }
}
