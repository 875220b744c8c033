/*
 * Holds level configuration for voice live users, decoded by Moshi, where levelExp lists the
 * cumulative experience thresholds indexed by level. Progress and threshold lookups clamp against
 * the highest level index, and UI lookups match level ranges.
 */
package com.live.voicebar.voicelive.net.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 语音直播等级配置
 */
@JsonClass(generateAdapter = true)
class VoiceLiveUserLevelConfig(
    @Json(name = "ui") var uiConfig: List<VLUserLevelUIConfig>? = null,
    @Json(name = "levels") var levelExp: List<Long>? = null,
    @Json(name = "url") var url: String? = null,
    @Json(name = "level_0_tag_bg") var level0BG: String? = null,
) {

    /**
     * Highest valid index into levelExp, so three entries give maxLevel 2 and an empty or null
     * list gives 0.
     */
    val maxLevel: Int
        get() = if (levelExp.isNullOrEmpty()) 0 else levelExp!!.size - 1

    /**
     * 获取对应等级当前经验的完成度
     */
    fun getLevelProgress(level: Int, totalExp: Long): Float {
        val maxLevel = maxLevel
        if (level >= maxLevel) return 1f

        val curExp = getLevelExp(level)
        val nextLevelExp = getLevelExp(level + 1)
        // Fraction of the way from this level's threshold to the next. With thresholds
        // [0,100,300], level 1 and totalExp 200, the result is (200-100)/(300-100)=0.5. Equal
        // thresholds return 1 to avoid a zero divisor.
        return if (nextLevelExp == curExp) 1f else (totalExp - curExp).toFloat() / (nextLevelExp - curExp)
    }

    /***
     * 获取升到[toLevel]等级所需要累计的总经验值
     */
    fun getLevelExp(toLevel: Int): Long {
        // Levels above maxLevel read the last threshold.
        return if (levelExp.isNullOrEmpty()) 0 else levelExp!![toLevel.coerceAtMost(maxLevel)]
    }

    /**
     * 查找对应等级的等级Ui配置
     */
    fun findUiConfig(level: Int?): VLUserLevelUIConfig? {
        if (level == null) return null
        val configs = uiConfig
        if (configs.isNullOrEmpty()) return null
        configs.forEach {
            if (it.inLevelRange(level)) {
                return it
            }
        }
        // A level past the last config's end uses the last config, while a level that falls before
        // or between ranges gets null.
        if (level > configs.last().levelEnd) {
            return configs.last()
        }
        return null
    }
}
