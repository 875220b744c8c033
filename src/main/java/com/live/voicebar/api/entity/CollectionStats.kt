/*
 * Holds two collection statistics read from the JSON keys blue_chip_nums and one_day_change. Both
 * are nullable and default to zero when the key is absent.
 */
package com.live.voicebar.api.entity

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class CollectionStats(
    @Json(name = "blue_chip_nums")
    val blueChipNum: Long? = 0,
    @Json(name = "one_day_change")
    val oneDayChange: Double? = 0.0,
) : Parcelable
