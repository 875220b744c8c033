/*
 * Response envelope with a ret code defaulting to 0, an optional msg and a typed data payload.
 */
package com.live.voicebar.api.moshi.ZyResponseExt

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ZyResponseData<T>{
    @Json(name = "ret")
    var ret: Int = 0
    @Json(name = "msg")
    var msg: String? = null
    @Json(name = "data")
    var data: T? = null
}
