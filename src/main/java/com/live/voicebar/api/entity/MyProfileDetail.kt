/*
 * Holds a member profile: the member, a page of posts from "record", and a block status that
 * defaults to 0.
 */
package com.live.voicebar.api.entity

import com.live.voicebar.api.model.PageResult
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyProfileDetail(
    @Json(name = "member_info") 
    val member: Member? = null,
    @Json(name = "record") 
    var emotionPostPageRet: PageResult<Post>? = null,
    @Json(name = "block") 
    var blockStatus: Int? = 0
)
