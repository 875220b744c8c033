/*
 * Paged response holding records, a next cursor, a more flag defaulting to -1, and total.
 */
package com.live.voicebar.api.model

import com.squareup.moshi.Json

open class PageEmotionResult<T>(
    @Json(name = "records")
    var records: List<T>? = null,
    @Json(name = "next_cb")
    var nextCb: String? = null,
    @Json(name = "more")
    var more: Int = -1,
    @Json(name = "total")
    var total: Int = 0,
)
