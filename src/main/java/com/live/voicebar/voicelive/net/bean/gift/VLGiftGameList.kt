/*
 * Holds the gift-page game items read from the JSON "list" key.
 */
package com.live.voicebar.voicelive.net.bean.gift

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VLGiftGameList(
    @Json(name = "list")
    var list:List<VLGiftGameItem>? = null,
){
}
