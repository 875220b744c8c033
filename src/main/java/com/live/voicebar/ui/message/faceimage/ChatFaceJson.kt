/*
 * Moshi model, with a generated adapter, for one configured sticker group, mapping the server's
 * JSON keys to properties. Every field has a default, so an absent key gives 0, an empty string or
 * a null face list.
 */
package com.live.voicebar.ui.message.faceimage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatFaceJson(
    /**
     * 组id
     */
    @Json(name = "groupid")
    val groupId: Long = 0,

    /**
     * 名称
     */
    @Json(name = "groupname")
    val groupName: String = "",

    /**
     * 图标
     */
    @Json(name = "imgurl")
    val imgUrl: String = "",

    /**
     * 图标宽度
     */
    @Json(name = "img_w")
    val imgWidth: Int = 0,


    /**
     * 图标高度
     */
    @Json(name = "img_h")
    val imgHeight: Int = 0,

    /**
     * 表情
     */
    @Json(name = "group")
    val faceList: List<ChatFace>? = null,
)
