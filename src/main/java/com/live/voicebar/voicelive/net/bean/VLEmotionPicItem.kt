/*
 * Describes an emotion pack from JSON, with its image URLs and result frame thresholds. The
 * companion fetches the default pack from the current config using type 6. Frames and URLs are
 * read by index, and each read has a fallback for an index past the end.
 */
package com.live.voicebar.voicelive.net.bean

import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.ImagePreloader

@JsonClass(generateAdapter = true)
class VLEmotionPicItem(
    /** 表情包ID */
    @Json(name = "id") val id: Int = 0,
    /** 表情包Icon */
    @Json(name = "icon") val icon: String? = null,
    /** 表情包名字 */
    @Json(name = "name") val name: String? = null,
    /** 结果个数 */
    @Json(name = "result_count") val resultCnt: Int = 1,
    /** 图片url列表 */
    @Json(name = "urls") val urls: List<String>? = null,
    /** 结果比例 概率 如 [5,8,9,10]
     * 则数组下标 0到index_1=5
     * 数组下标 index_1到index_2=3
     * 数组下标 index_2到index_3=1
     * */
    @Json(name = "result_frame") val resultFrame: List<Int>? = null
) {
    companion object {
        //表情包Type
        val emotionPicTypeId: Int
            get() = 6

        val emotionPic: VLEmotionPicItem?
            get() =
                VoiceLiveMgr.currentConfig?.findEmotionPic(
                    VoiceLiveEmotionPicPkg.defaultPkgId,
                    emotionPicTypeId
                )
    }

    // 获取对应下标的结果帧
    fun getFrameAt(index: Int): Int {
        // A null list or an index past the end returns Int.MAX_VALUE. For example, frames [5,8]
        // with index 2 give Int.MAX_VALUE.
        return resultFrame?.takeIf { it.size > index }?.let { it[index] } ?: Int.MAX_VALUE
    }

    // 获取对应下标的图片url（超出时取最后一个）
    fun getUrlAt(index: Int): String? {
        return urls?.takeIf { it.isNotEmpty() }?.let {
            // An index above the last position is clamped to it. For example, three urls with
            // index 7 return urls[2]. An empty or null list returns null.
            it[index.coerceAtMost(it.size - 1)]
        }
    }

    val hasResultFrame: Boolean
        get() = resultFrame != null && resultFrame.isNotEmpty()

    /**
     * Hands each URL to ImagePreloader in list order; a null list does nothing.
     */
    fun preloadUrls() {
        urls?.forEach {
            ImagePreloader.preload(it)
        }
    }
}
