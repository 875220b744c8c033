/*
 * Each constant carries in sortType the string used for that ordering. A leading minus marks the
 * reverse of the same field, as with FloorUp "floor" and FloorDown "-floor".
 */
package com.live.voicebar.api.entity

enum class CollectionSortType(val sortType: String) {
    FloorUp("floor"),
    FloorDown("-floor"),
    VolumeUp("volume"),
    VolumeDown("-volume"),
    DealUp("deals"),
    DealDown("-deals"),
    FollowerChangeDown("-follower_change"),
    FollowerCountDown("-follower_count"),
    WhaleFollowerCountDown("-whale_follower_count"),
    CreateTimeDown("-ct"),
    ValueDown("-value"),
    FloorPriceChangeUp("-floor_price_change"),
    FloorPriceChangeDown("floor_price_change"),
    TokenPriceChangeUp("-priceChangePercent"),
    TokenPriceChangeDown("priceChangePercent");
}
