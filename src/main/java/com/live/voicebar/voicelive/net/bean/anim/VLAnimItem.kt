/*
 * Holds one animation entry read by Moshi's generated adapter. Its checks accept only the mp4 and
 * svga file types and only show types 1 and 2.
 */
package com.live.voicebar.voicelive.net.bean.anim

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class VLAnimItem(
    @Json(name = "s_url")
    var animUrl: String? = null,

    @Json(name = "file_type")
    var animType: String? = null,

    @Json(name = "show_type")
    var showType: Int = 0,

    @Json(name = "replace")
    var replaceList: List<VLAnimReplaceItem>? = null,
) {

    fun isMp4OrSvga(): Boolean {
        // The literal goes on the left, so a null animType gives false rather than failing.
        return "mp4" == animType || "svga" == animType
    }

    fun isValidShowType(): Boolean {
        return 1 == showType || 2 == showType
    }
}
