package com.live.voicebar.voicelive.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RoomListBannerItem(
    @Json(name = "id")
    var id: Long = 0,
    @Json(name = "img")
    var img: String? = null,
    @Json(name = "url")
    var url: String? = null,
) {

    /**
     * Local exposure flag, excluded from JSON mapping.
     */
    @Json(ignore = true)
    var exposed: Boolean = false

    /**
     * Equality uses id only, so two banners with the same id but different img or url compare
     * equal; hashCode also uses id only, to match.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other is RoomListBannerItem) {
            return id == other.id
        }
        return false
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
