/*
 * Parcelable, Moshi-mapped data class for a chat match: the other member, tags, topics, block
 * status and message info. Each property has a default that is used when its key is absent from
 * the JSON.
 */
package com.live.voicebar.api.entity

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * 聊天匹配的介绍信息
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class ChatMatchIntroduceInfo(
    //对方的基本信息
    @Json(name = "member_info")
    var member: Member? = null,
    //标签
    @Json(name = "taginfo")
    var tags: MutableList<MemberTag>? = mutableListOf(),
    //话题
    @Json(name = "prompt")
    var topicList: MutableList<String>? = mutableListOf(),
    //是否黑名单
    @Json(name = "block")
    var blockStatus: Int? = 0,
    //消息信息
    @Json(name = "msg_info")
    var sparkJson: RelateSparkJson? = null
) : Parcelable{
    /**
     * Returns null for a null or empty topic list, otherwise the first topic; for example,
     * ["a","b"] gives "a".
     */
    fun getFirstTopic(): String? {
        if (topicList.isNullOrEmpty()) return null
        return topicList?.get(0)
    }
}
