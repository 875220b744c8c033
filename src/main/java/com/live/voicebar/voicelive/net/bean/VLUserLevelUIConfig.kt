/*
 * UI assets and colors for one band of user levels, parsed by Moshi. A level falls in the band
 * when it lies between levelStart and levelEnd, both ends included, and every asset field is an
 * optional string.
 */
package com.live.voicebar.voicelive.net.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 用户等级面板中一层的UI配置
 *
 */
@JsonClass(generateAdapter = true)
class VLUserLevelUIConfig(

    @Json(name = "level_start")
    val levelStart: Int = 0,

    @Json(name = "level_end")
    val levelEnd: Int = 0,

    @Json(name = "tag_icon")
    val tagIcon: String? = null,

    @Json(name = "tag_bg")
    val tagBg: String? = null,

    @Json(name = "base_color")
    val baseColor: String? = null,

    @Json(name = "bubble_bg")
    val enterRoomBg: String? = null,

    @Json(name = "progress_bg")
    val progressBg: String? = null,

    @Json(name = "level_up_bg")
    val levelUpBg: String? = null,

    @Json(name = "pet_url")
    val petUrl: String? = null,
) {

    /**
     * True only when bubble_bg came back present and non-empty.
     */
    fun hasEnterRoomBg(): Boolean {
        return !enterRoomBg.isNullOrEmpty()
    }

    /**
     * Both bounds are inclusive. With start 10 and end 19, levels 10 and 19 match but 20 does not,
     * and with both defaults at 0 only level 0 matches.
     */
    fun inLevelRange(level: Int): Boolean {
        return level in levelStart..levelEnd
    }
}
