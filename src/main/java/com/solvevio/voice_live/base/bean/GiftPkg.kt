/*
 * Holds a named group of GiftJson entries read from JSON keys id, name, e_name and list, with
 * every property having a default.
 */
package com.solvevio.voice_live.base.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 礼物包
 */
@JsonClass(generateAdapter = true)
class GiftPkg(
        @Json(name = "id")
        var pkgId: String = "",
        @Json(name = "name")
        var name: String? = null,
        @Json(name = "e_name")
        var eName: String? = null,
        @Json(name = "list")
        var gifts: List<GiftJson>? = null
) {
    companion object
}
