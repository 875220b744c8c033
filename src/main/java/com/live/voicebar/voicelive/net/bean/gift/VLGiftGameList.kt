package com.live.voicebar.voicelive.net.bean.gift

import unnamed.Json
import unnamed.JsonClass

/**
 * A missing "list" key leaves list null, not empty.
 */
@JsonClass(generateAdapter = true)
class VLGiftGameList(
    @Json(name = "list")
    var list:List<VLGiftGameItem>? = null,
){
}
