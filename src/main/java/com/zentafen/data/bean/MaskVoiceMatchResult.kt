/*
 * Parcelable match payload that Moshi decodes from JSON, pairing the session info with the "my"
 * and "other" Member records; each field is null when its key is absent.
 */
package com.zentafen.data.bean

import android.os.Parcelable
import com.live.voicebar.api.entity.Member
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
class MaskVoiceMatchResult constructor(
    @Json(name = "matchinfo") val matchInfo: VoiceMatchInfo? = null,
    @Json(name = "my") val self: Member? = null,
    @Json(name = "other") val target: Member? = null,
) : Parcelable
