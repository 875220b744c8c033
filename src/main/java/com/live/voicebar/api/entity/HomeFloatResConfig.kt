/*
 * Holds the mutable settings of a floating icon on the home page, passable between Android
 * components as a Parcelable.
 */
package com.live.voicebar.api.entity

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

// 首页悬浮浮动图标
@Parcelize
class HomeFloatResConfig(
    @Json(name = "enable")
    var enable: Boolean = true,
    @Json(name = "lottie")
    var lottie: String? = null,
    @Json(name = "name")
    var name: String? = null,
    @Json(name = "target")
    var target: String? = null
) : Parcelable {
    /**
     * False when disabled or when lottie is null or empty; for example, enable true with lottie
     * null gives false.
     */
    public val isAvailable: Boolean
        get() = enable && !lottie.isNullOrEmpty()
}
