/*
 * Parcelable voice match session details that Moshi decodes from JSON; absent keys fall back to
 * null, zero or false defaults.
 */
package com.zentafen.data.bean

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
class VoiceMatchInfo constructor(
    @Json(name = "channel_name") val channelName: String? = null,
    @Json(name = "token") val token: String? = null,
    @Json(name = "expire_time") val expireTime: Long = 0L,

    /**
     * 匹配来源
     */
    @Json(name = "source") val source: Int = 0,
    /**
     * 匹配类型
     */
    @Json(name = "match_type") val matchType: Int = 0,

    @Json(name = "record") val record: Boolean = false
) : Parcelable {
    /**
     * False when either channelName or token is null or an empty string.
     */
    val hasChannelAndToken: Boolean
        get() = !channelName.isNullOrEmpty() && !token.isNullOrEmpty()
}
