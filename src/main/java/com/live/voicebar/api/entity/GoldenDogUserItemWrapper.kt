/*
 * Wraps an optional GoldenDogUserItem under the JSON key user_coll, and is Parcelable.
 */
package com.live.voicebar.api.entity

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class GoldenDogUserItemWrapper(
    @Json(name = "user_coll") val userColl: GoldenDogUserItem? = null
) : Parcelable
