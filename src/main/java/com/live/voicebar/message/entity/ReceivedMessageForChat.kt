/*
 * Wraps an incoming chat payload as a type string plus an optional TempChat body.
 */
package com.live.voicebar.message.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReceivedMessageForChat(
    @Json(name="type")
    val type: String,

    @Json(name = "data")
    val data: TempChat? = null
)
