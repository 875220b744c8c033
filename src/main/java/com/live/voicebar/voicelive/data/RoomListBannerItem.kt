package com.live.voicebar.voicelive.data

import unnamed.rr2
import unnamed.vr2

@vr2(generateAdapter = true)
class RoomListBannerItem(
    @rr2(name = "id")
    var id: Long = 0,
    @rr2(name = "img")
    var img: String? = null,
    @rr2(name = "url")
    var url: String? = null,
) {

    /**
     * Local exposure flag, excluded from JSON mapping.
     */
    @rr2(ignore = true)
    var exposed: Boolean = false

    /**
     * Equality uses id only, so two banners with the same id but different img or url compare
     * equal; hashCode is not overridden to match.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other is RoomListBannerItem) {
            return id == other.id
        }
        return false
    }
}
