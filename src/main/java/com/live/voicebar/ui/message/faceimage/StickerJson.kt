/*
 * Sticker list response: stickers defaults to null, and the modifiable, sid and more integer
 * fields each default to 0.
 */
package com.live.voicebar.ui.message.faceimage

import com.squareup.moshi.Json

data class StickerJson(

    /** * 个人全部表情 */
    @Json(name = "stickers")
    val stickers: List<ChatFace>? = null,

    /** * 是否可编辑 */
    @Json(name = "modifiable")
    val modifiable: Int = 0,

    /** * 贴纸id */
    @Json(name = "sid")
    val sid: Int = 0,

    /** * 是否有更多数据 */
    @Json(name = "more")
    val more: Int = 0
)
