/*
 * A sticker package holding an id, an icon and a list of pictures. It lets callers find one
 * picture by id or preload all of them.
 */
package com.live.voicebar.voicelive.net.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 贴图
 *
 */
@JsonClass(generateAdapter = true)
class VoiceLiveEmotionPicPkg(

    @Json(name = "id")
    val id: Long = 0,

    @Json(name = "icon")
    val icon: String? = null,

    @Json(name = "imgs")
    val imgs: List<VLEmotionPicItem>? = null,
) {

    /**
     * Returns the first picture with a matching id, or null when imgs is null or nothing matches.
     */
    fun findPicItem(picId: Int): VLEmotionPicItem? {
        return imgs?.find { it.id == picId }
    }

    fun preloadItems() {
        imgs?.forEach {
            it.preloadUrls()
        }
    }

    /**
     * defaultPkgId is a getter returning the same fixed value, 10000, on every read.
     */
    companion object {

        /**
         * 默认贴图包ID
         */
        val defaultPkgId: Long
            get() = 10000L
    }
}
