/*
 * Holds one reminder record that is read from the JSON keys "id" through "status" and passed
 * between Android components as a Parcelable. priceAvatar is left out of JSON, so parsed records
 * get Uri.EMPTY, but it is still written into the parcel.
 */
package com.live.voicebar.api.entity

import android.net.Uri
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class PriceRemind(
    @Json(name = "id")
    val id: Long = 0,
    @Json(name = "mid")
    val mid: Long? = 0,
    @Json(name = "coll_id")
    val collectionId: String? = "",
    @Json(name = "address")
    val address: String? = "",
    @Json(name = "floor_price")
    val floorPrice: Double? = 0.0,
    @Json(name = "direction")
    val direction: String? = "up",
    @Json(name = "ct")
    val ct: Long? = 0,
    @Json(name = "status")
    val status: Int? = 0,
    @Json(ignore = true)
    var priceAvatar: Uri = Uri.EMPTY,
) : Parcelable
