/*
 * Five item sort orders, each holding its sortType string value.
 */
package com.live.voicebar.api.entity

enum class ItemSortType(val sortType: String) {
    CurPriceUp("cur_price"),
    CurPriceDown("-cur_price"),
    ListingT("-listing_t"),
    TransferT("-transfer_t"),
    MostLike("-likes")
}
