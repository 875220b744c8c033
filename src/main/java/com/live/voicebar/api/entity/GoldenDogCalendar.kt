/*
 * Parcelable calendar entry read from JSON by a generated Moshi adapter; only id is required,
 * while the other three properties default to 0 or null.
 */
package com.live.voicebar.api.entity

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class GoldenDogCalendar(
    @Json(name = "id")
    val id: Long,
    @Json(name = "type")
    val type: Int? = 0,
    @Json(name = "jingou")
    val goldenDog: GoldenDog? = null,
    @Json(name = "user_coll")
    val userItem: GoldenDogUserItem? = null,
) : Parcelable
