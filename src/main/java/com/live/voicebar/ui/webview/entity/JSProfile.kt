package com.live.voicebar.ui.webview.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 查看用户详情
 */
@JsonClass(generateAdapter = true)
data class JSProfile (
    @Json(name="mid")
    var mid: Long = 0,
    @Json(name="closeCurrent")
    var closeCurrent: Boolean = false,
    @Json(name="tab")
    var tab: Int = 0
)
