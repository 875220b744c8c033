/*
 * Holds a relation list, its count text and a wall URL, and gathers the member ids from the list.
 */
package com.live.voicebar.voicelive.net.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 亲密关系列表
 */
@JsonClass(generateAdapter = true)
class VLRelationInfo(
    @Json(name = "list") val list: List<VLRelationItem>? = null,
    @Json(name = "count_text") val countStr: String? = null,
    /** 亲密关系墙 HTML URL */
    @Json(name = "relation_wall_url") val relationH5Url: String? = null,
    ) {

    /**
     * Appends the ids to dst, or to a new list when dst is null, and skips items with a null
     * member. A null or empty list returns dst as it is, even null.
     */
    fun collectMemberIds(dst: MutableList<Long>?): MutableList<Long>? {
        if (list.isNullOrEmpty()) {
            return dst
        }
        return (dst ?: ArrayList()).also { list ->
            this.list.forEach { member ->
                member.member?.let { list.add(it.id) }
            }
        }
    }
}
