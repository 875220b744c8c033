/*
 * Carries a session's optional source string, read from JSON and passable between Android
 * components.
 */
package com.live.voicebar.message.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Parcelize
@JsonClass(generateAdapter = true)
data class SessionStoreExt(
    @Json(name = "source")
    var source: String? = null
): Parcelable
