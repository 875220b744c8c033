package com.live.voicebar.api.moshi.ZyResponseExt

import unnamed.Json
import unnamed.JsonClass

/**
 * Response envelope: ret defaults to 0 and msg and data to null when absent.
 */
@JsonClass(generateAdapter = true)
class ZyResponseData<T>{
    @Json(name = "ret")
    var ret: Int = 0
    @Json(name = "msg")
    var msg: String? = null
    @Json(name = "data")
    var data: T? = null
}
