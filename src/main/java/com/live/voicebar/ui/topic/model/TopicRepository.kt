/*
 * Builds the JSON request bodies for topic detail, its hot and newest post pages, and
 * follow/unfollow, and sends each through a lazily created TopicService inside apiCall. The three
 * read methods have no try of their own and return the value of get() on the service call. The two
 * follow methods instead turn any exception into false. As a singleton, the class creates the
 * service once and shares it.
 */
package com.live.voicebar.ui.topic.model

import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.TopicDetail
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.api.repository.BaseRepository
import com.live.voicebar.ktx.showErrorToast

import org.json.JSONObject

import javax.inject.Inject
import javax.inject.Singleton

import unnamed.TopicService

@Singleton
class TopicRepository @Inject constructor() : BaseRepository() {

    /**
     * Created on first use rather than at injection, so constructing the repository does not build
     * the service.
     */
    private val service by lazy { createService(TopicService::class.java) }

    /**
     * 话题详情
     * @param topicId Long
     * @return TopicDetail
     */
    suspend fun topicDetail(topicId: Long): TopicDetail {
        return apiCall {
            val params = JSONObject().apply {
                put("tid", topicId)
            }
            service.topicDetail(params).get()
        }
    }

    /**
     *  话题下的热门列表
     * @param tid Long
     * @param cursor String
     * @return PageResult<Post>
     */
    suspend fun topicDetailHotList(tid: Long, cursor: String): PageResult<Post> {
        return apiCall {
            // Same body shape as the newest list below; only the service method called differs.
            val params = JSONObject().apply {
                put("cursor", cursor)
                put("tid", tid)
            }
            service.topicDetailHotList(params).get()
        }
    }

    /**
     *  话题下的最新列表
     * @param tid Long
     * @param cursor String
     * @return PageResult<Post>
     */
    suspend fun topicDetailNewList(tid: Long, cursor: String): PageResult<Post> {
        return apiCall {
            val params = JSONObject().apply {
                put("cursor", cursor)
                put("tid", tid)
            }
            service.topicDetailNewList(params).get()
        }
    }

    /**
     * 关注话题
     */
    suspend fun topicFollow(tid: Long): Boolean {
        return try {
            apiCall {
                val params = JSONObject().apply {
                    put("tid", tid)
                }
                service.topicFollow(params).get()
            }
            // Reached only if apiCall returns normally; the response value itself is discarded.
            true
        } catch (e: Exception) {
            // Every exception maps to false, but only an APIException shows an error toast; other
            // failures return false silently.
            if (e is APIException) e.showErrorToast()
            false
        }
    }

    /**
     * 话题取消关注
     */
    suspend fun topicFollowCancel(tid: Long): Boolean {
        return try {
            apiCall {
                val params = JSONObject().apply {
                    put("tid", tid)
                }
                service.topicFollowCancel(params).get()
            }
            true
        } catch (e: Exception) {
            // Same handling as topicFollow: an error toast only for APIException, and false for
            // any exception.
            if (e is APIException) e.showErrorToast()
            false
        }
    }
}
