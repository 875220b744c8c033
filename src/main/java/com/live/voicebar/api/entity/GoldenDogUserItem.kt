/*
 * Holds one user entry that Moshi's generated adapter reads from and writes to JSON, and that can
 * be passed between Android components as a Parcelable. Only id is required; every other field is
 * nullable with a declared default, and needRemind alone can change after construction.
 */
package com.live.voicebar.api.entity

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class GoldenDogUserItem(
    @Json(name = "id") val id: Long,
    @Json(name = "avatar") val avatar: String? = null,
    @Json(name = "avatar_id") val avatarId: Long? = -1,
    @Json(name = "name") val name: String? = null,
    @Json(name = "mt") val mintTime: Long? = 0,
    @Json(name = "remark") val remark: String? = "",
    @Json(name = "premint") val premint: String? = "",
    @Json(name = "ct") val createTime: Long? = 0,
    @Json(name = "ut") val updateTime: Long? = 0,
    @Json(name = "status") val status: Int? = 0,
    @Json(name = "need_remind") var needRemind: Int? = 0
) : Parcelable
