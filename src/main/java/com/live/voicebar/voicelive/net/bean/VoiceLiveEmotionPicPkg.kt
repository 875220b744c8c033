package com.live.voicebar.voicelive.net.bean

import unnamed.rr2
import unnamed.vr2

/**
 * 贴图
 *
 */
@vr2(generateAdapter = true)
class VoiceLiveEmotionPicPkg(

    @rr2(name = "id")
    val id: Long = 0,

    @rr2(name = "icon")
    val icon: String? = null,

    @rr2(name = "imgs")
    val imgs: List<VLEmotionPicItem>? = null,
) {

    /**
     * Returns null when imgs is null or no item has a matching id.
     */
    fun findPicItem(picId: Int): VLEmotionPicItem? {
        return imgs?.find { it.id == picId }
    }

    /**
     * Does nothing when imgs is null.
     */
    fun preloadItems() {
        imgs?.forEach {
            it.preloadUrls()
        }
    }

    companion object {

        /**
         * 默认贴图包ID
         */
        val defaultPkgId: Long
            get() = 10000L
    }
}
