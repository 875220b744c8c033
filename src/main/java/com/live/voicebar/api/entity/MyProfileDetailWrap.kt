/*
 * Wraps a profile response: the nested base profile, a top-level page of posts and a gift wall,
 * each null by default.
 */
package com.live.voicebar.api.entity

import com.live.voicebar.api.model.PageResult
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyProfileDetailWrap(
    @Json(name = "base_info") 
    val profile: MyProfileDetail? = null,
    @Json(name = "record") 
    val emotionPostPageRet: PageResult<Post>? = null,
    @Json(name = "gift_wall") 
    val giftWall: MemberGiftWall? = null
)
