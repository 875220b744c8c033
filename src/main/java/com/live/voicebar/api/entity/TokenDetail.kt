/*
 * Holds a token's detail plus an optional post wrapper, read from JSON keys token_detail and
 * posts, and is parcelable.
 */
package com.live.voicebar.api.entity

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class TokenDetail(
    @Json(name = "token_detail")
    val token: BitToken,
    @Json(name = "posts")
    val hotPostWrapper: PostWrapper? = null
) : Parcelable
