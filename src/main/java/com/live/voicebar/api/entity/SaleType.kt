/*
 * Gives each constant a fixed string code, held in saleType.
 */
package com.live.voicebar.api.entity

enum class SaleType(val saleType: String) {
    ListingTime("listing_t"),
    SaleTime("sale_t"),
    Price("cur_price");
}
