/*
 * Builds JSON request bodies for publishing posts and for checking post or review text, then sends
 * them through one shared PublishService. Null or empty arguments are left out of each body rather
 * than sent as null. The two create methods run inside apiCall and return what get() yields from
 * the service call. The check methods catch exceptions themselves and report the outcome as a
 * Pair.
 */
package com.live.voicebar.api.repository

import com.live.voicebar.api.entity.Link
import com.live.voicebar.api.entity.Post
import org.json.JSONArray
import org.json.JSONObject
import unnamed.PublishService

class PublishRepository : BaseRepository() {
    /**
     * Created on first access through createService, then reused by every method below.
     */
    val service by lazy { createService(PublishService::class.java) }

    /** 发动态 */
    suspend fun createPost(title: String?, content: String?, mediaIds: List<Long>?, link: Link?, videoId: Long, collIds: List<String>?, tagIds: List<Long>?): Post = apiCall {
        val param = JSONObject().apply {
            title?.let { put("title", it) }
            content?.let { put("content", it) }
            if (!mediaIds.isNullOrEmpty()) {
                put("img_ids", JSONArray(mediaIds))
            }
            // A videoId of zero or below means no video, so 0 sends no "vid" key.
            if (videoId > 0) {
                put("vid", videoId)
            }
            link?.let { put("link_url", it.url) }
            if (!tagIds.isNullOrEmpty()) {
                put("tids", JSONArray(tagIds))
            }
            if (!collIds.isNullOrEmpty()) {
                put("coll_ids", JSONArray(collIds))
            }
        }
        service.createPost(param).get()
    }

    /** 发表情动态 */
    suspend fun createEmotionPost(title: String?, content: String?, mediaIds: List<Long>?, postType: Long?): Post? = apiCall {
        val param = JSONObject().apply {
            title?.let { put("title", it) }
            content?.let { put("content", it) }
            if (!mediaIds.isNullOrEmpty()) {
                put("imgs", JSONArray(mediaIds))
            }
            postType?.let { put("c_type", it) }
            // Each call stamps "localid" with the current epoch milliseconds.
            put("localid", System.currentTimeMillis())
            put("private", 0)
        }
        // The post comes from get()'s result, and a null result gives null here, hence the
        // nullable return.
        service.createEmotionPost(param).get()?.post
    }

    /** 检测动态内容 */
    suspend fun checkPostContent(text: String): Pair<Boolean, Exception?> {
        try {
            val param = JSONObject().apply {
                put("content", text)
            }
            // The response value is discarded: if get() returns without throwing, the text passes,
            // and any Exception becomes (false, e).
            service.checkPostContent(param).get()
            return Pair(true, null)
        } catch (e: Exception) {
            return Pair(false, e)
        }
    }

    /** 检测评论内容 */
    suspend fun checkReviewContent(text: String): Pair<Boolean, Exception?> {
        try {
            val param = JSONObject().apply {
                put("content", text)
            }
            // Same pass/fail rule as checkPostContent, against the review-check endpoint.
            service.checkReviewContent(param).get()
            return Pair(true, null)
        } catch (e: Exception) {
            return Pair(false, e)
        }
    }
}
