package com.live.voicebar.voicelive.net.bean

import unnamed.rr2
import unnamed.vr2

/**
 * 用户等级面板中一层的UI配置
 *
 */
@vr2(generateAdapter = true)
class VLUserLevelUIConfig(

    @rr2(name = "level_start")
    val levelStart: Int = 0,

    @rr2(name = "level_end")
    val levelEnd: Int = 0,

    @rr2(name = "tag_icon")
    val tagIcon: String? = null,

    @rr2(name = "tag_bg")
    val tagBg: String? = null,

    @rr2(name = "base_color")
    val baseColor: String? = null,

    @rr2(name = "bubble_bg")
    val enterRoomBg: String? = null,

    @rr2(name = "progress_bg")
    val progressBg: String? = null,

    @rr2(name = "level_up_bg")
    val levelUpBg: String? = null,

    @rr2(name = "pet_url")
    val petUrl: String? = null,
) {

    /**
     * Returns false for both null and empty strings, so a blank bubble_bg counts as having no
     * enter-room background.
     */
    fun hasEnterRoomBg(): Boolean {
        return !enterRoomBg.isNullOrEmpty()
    }

    /**
     * Both ends are inclusive: with levelStart 10 and levelEnd 19, levels 10 and 19 match. If
     * levelEnd is below levelStart, no level matches.
     */
    fun inLevelRange(level: Int): Boolean {
        return level in levelStart..levelEnd
    }
}
