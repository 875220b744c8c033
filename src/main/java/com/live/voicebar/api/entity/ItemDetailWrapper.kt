package com.live.voicebar.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The answer of the item detail endpoint: the item under "item".
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class ItemDetailWrapper(
    @Json(name = "item")
    val item: Item? = null
): Parcelable
