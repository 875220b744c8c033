/*
 * Holds a gift batch quantity, default 1, and its optional description text.
 */
package com.solvevio.voice_live.base.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GiftCntInfo(
    @Json(name = "count") var cnt: Int = 1,
    @Json(name = "desc") var moral: String? = null
) {

}
