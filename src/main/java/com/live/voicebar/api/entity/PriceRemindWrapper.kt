/*
 * Wraps a single required PriceRemind under the JSON key "remind", so both are parcelled together.
 */
package com.live.voicebar.api.entity

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class PriceRemindWrapper(
    @Json(name = "remind")
    val remind: PriceRemind,
) : Parcelable
