/*
 * A selectable topic tag, parsed from the JSON keys tag_id and tag_name and passed through intents
 * as a Parcelable.
 */
package com.live.voicebar.voicelive.ui.topictag

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Parcelize
class TopicTag(
    @Json(name = "tag_id")
    var tagId: Long = 0,

    @Json(name = "tag_name")
    var tagName: String? = null,
): Parcelable
