/*
 * Parcelable, Moshi-mapped holder for one optional bottle read from the JSON key "bottle".
 */
package com.live.voicebar.api.entity

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class BottleWrap(
    @Json(name = "bottle")
    var bottle: Bottle? = null
) : Parcelable {
}
