/*
 * Holds an index and a list of JSImage assets, both read from JSON by a Moshi-generated adapter.
 */
package com.live.voicebar.ui.webview.entity

import java.util.ArrayList
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JSMedia (
    @Json(name="index")
    var index: Int = 0,
    @Json(name="assets")
    var assets: ArrayList<JSImage>? = null
)
