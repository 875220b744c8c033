/*
 * Describes an order as read from and written to JSON, mapping snake_case keys to properties, with
 * a Moshi adapter generated at build time; it is parcelable. Only id is required and every other
 * field has a default. address, discord, twitter and status can be changed after parsing.
 */
package com.live.voicebar.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Parcelize
data class AirdropWallOrder(
    @Json(name = "id")
    val id: String,
    @Json(name = "goods_id")
    val goodsId: Long? = 0,
    @Json(name = "mid")
    val mid: Long? = 0,
    @Json(name = "member_name")
    val memberName: String? = "",
    @Json(name = "address")
    var address: String? = "",
    @Json(name = "discord")
    var discord: String? = "",
    @Json(name = "twitter")
    var twitter: String? = "",
    @Json(name = "ct")
    val createTime: Long? = 0,
    @Json(name = "submit_et")
    val submitEndTime: Long? = 0,
    @Json(name = "goods")
    val goods: AirdropWallGoods? = null,
    @Json(name = "status")
    var status: Int? = 1
): Parcelable
