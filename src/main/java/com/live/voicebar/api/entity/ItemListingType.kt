/*
 * Three item listing kinds, each paired with its listingType string.
 */
package com.live.voicebar.api.entity

enum class ItemListingType(val listingType: String) {
    All(""),
    Dutch("dutch"),
    English("english")
}
