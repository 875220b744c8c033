/*
 * Holds a dialog's title, its content and a redirect URL read from the key redirect_url. Each is a
 * non-null string defaulting to empty, and the class is Parcelable.
 */
package com.live.voicebar.api.entity

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class DialogInfo(
    @Json(name = "title")
    val title: String = "",
    @Json(name = "content")
    val content: String = "",
    @Json(name = "redirect_url")
    val redirectUrl: String = "",
) : Parcelable
