/*
 * Pairs an optional member, which defaults to null, with a required PostWrapper read from the
 * "new_posts" key, and both are parcelled together.
 */
package com.live.voicebar.api.entity

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class ProfileDetail(
    @Json(name = "member")
    val member: Member? = null,
    @Json(name = "new_posts")
    val postWrapper: PostWrapper,
) : Parcelable
