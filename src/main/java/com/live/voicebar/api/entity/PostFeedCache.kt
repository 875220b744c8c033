package com.live.voicebar.api.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 게시글 피드 정보가 캐시될 때 쓰이는 구조체.
 *
 * @property content 게시글 정보
 */
@JsonClass(generateAdapter = true)
data class PostFeedCache(

    @Json(name = "content")
    val content: Post

)
