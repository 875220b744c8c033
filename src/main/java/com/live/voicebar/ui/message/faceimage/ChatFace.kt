/*
 * Moshi-generated JSON model for a chat face image: id, URLs, size, format and type. Every field
 * has a default, so missing keys still parse. A placeholder uses id -1, which sets it apart from
 * valid faces.
 */
package com.live.voicebar.ui.message.faceimage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatFace(
    //id
    @Json(name = "imageid") val id: Long = 0,
    //地址
    @Json(name = "url") val url: String = "",
    //略缩图地址
    @Json(name = "url_prev") val urlPrev: String = "",
    //宽
    @Json(name = "w") val w: Int = 0,
    //高
    @Json(name = "h") val h: Int = 0,
    //后缀名
    @Json(name = "fmt") val fmt: String = "",
    //face
    @Json(name = "face_type") val faceType: String = ""
) {

    companion object {

        // 临时数据
        private const val ID_EMPTY = -1L

        fun createPlaceholder(): ChatFace {
            return ChatFace(ID_EMPTY)
        }
    }

    val isPlaceholder: Boolean
        get() = id == ID_EMPTY

    /**
     * The default id 0 and the placeholder's -1 both count as invalid; only positive ids pass.
     */
    val isValid: Boolean
        get() = id > 0L
}
