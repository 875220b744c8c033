/*
 * Models a message with target, type, subtype, creation time, member, text and click fields,
 * mapped by Moshi from JSON keys such as to_mid, ct and src into mutable properties.
 */
package com.live.voicebar.api.entity

import org.json.JSONObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so a missing key yields that default; id starts as an empty string
 * yet may be set to null.
 */
@JsonClass(generateAdapter = true)
data class InteractMessage(
    @Json(name = "id")
    var id: String? = "",

    @Json(name = "to_mid")
    var targetMid: Long = 0,

    @Json(name = "type")
    var type: Int = 0,

    @Json(name = "subtype")
    var subType: Int = 0,

    @Json(name = "ct")
    var createTime: Long = 0,

    @Json(name = "member")
    var member: Member? = null,

    @Json(name = "src")
    var srcObject: JSONObject? = null,

    @Json(name = "new")
    var newObject: JSONObject? = null,

    @Json(name = "txt")
    var txt: String? = null,

    @Json(name = "status")
    var status: Int = 0,
    @Json(name = "click_type")
    var clickType: String? = null,
    @Json(name = "click_res")
    var clickRes: String? = null,
    @Json(name = "link_desc")
    var linkDesc:String?=null

)
