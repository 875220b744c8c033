/*
 * Holds an optional goods entry under the JSON key "goods"; it is parcelable and has a generated
 * Moshi adapter.
 */
package com.live.voicebar.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Parcelize
data class AirdropWallGoodsWrapper(
    @Json(name = "goods")
    val goods: AirdropWallGoods? = null
): Parcelable
