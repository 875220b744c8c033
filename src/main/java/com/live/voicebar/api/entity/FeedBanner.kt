/*
 * Banner entry with a non-null id. @Parcelize supplies the Parcelable code, and the JSON names are
 * set per property.
 */
package com.live.voicebar.api.entity

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class FeedBanner(
    @Json(name = "id") val id: String = "",
    @Json(name = "img_url") val imageUrl: String? = "",
    @Json(name = "scheme") val scheme: String? = "",
): Parcelable
