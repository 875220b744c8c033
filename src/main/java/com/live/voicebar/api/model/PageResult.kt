/*
 * Paged response holding list, a cursor read from next_cb, a more flag defaulting to -1, total and
 * offset.
 */
package com.live.voicebar.api.model

import com.squareup.moshi.Json

open class PageResult<T>(
    @Json(name = "list")
    var list: List<T>? = null,
    @Json(name = "next_cb")
    var cursor: String? = null,
    @Json(name = "more")
    var more: Int = -1,
    @Json(name = "total")
    var total: Int = 0,
    @Json(name = "offset")
    var offset: Int = 0,
)
