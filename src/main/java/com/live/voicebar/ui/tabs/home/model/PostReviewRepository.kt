/*
 * Builds JSON request bodies for post, review, like and feed calls and sends each one to the
 * lazily created PostReviewService through BaseRepository's apiCall. Most methods return apiCall's
 * result directly. The deleteReview and review-like methods go through succeeds, which turns any
 * exception into false. Many calls are built by the internal Closure2 classes. Each of those
 * captures this repository and reads service when apiCall invokes it, so the service is created on
 * first use rather than when the repository is constructed.
 */
package com.live.voicebar.ui.tabs.home.model

import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.PostDetail
import com.live.voicebar.api.entity.Review
import com.live.voicebar.api.entity.ReviewWrapper
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.api.repository.BaseRepository
import com.live.voicebar.ktx.showErrorToast
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject
import unnamed.PostReviewService

@Singleton
class PostReviewRepository @Inject constructor() : BaseRepository() {

    /**
     * Kotlin's default lazy is synchronized, so createService runs at most once for this
     * singleton, even when several coroutines touch service first at the same time.
     */
    private val serviceLazy: Lazy<PostReviewService> = lazy { createService(PostReviewService::class.java) }
    /**
     * service and api return the same lazily created instance. It is internal so the Closure2
     * classes in this package can call it.
     */
    internal val service: PostReviewService get() = serviceLazy.value
    internal val api: PostReviewService get() = service

    suspend fun reviewListMore(pid: Long, cursor: String): ReviewWrapper {
        return apiCall(PostReviewRepositoryReviewListMoreClosure2(pid, cursor, this))
    }

    suspend fun reviewListNew(pid: Long, cursor: String): ReviewWrapper {
        return apiCall(PostReviewRepositoryReviewListNewClosure2(pid, cursor, this))
    }

    suspend fun reviewListSubNew(pid: Long, rid: Long, cursor: String): PageResult<Review> {
        return apiCall(PostReviewRepositoryReviewListSubNewClosure2(pid, rid, cursor, this))
    }

    /**
     * 点赞一条消息
     */
    suspend fun emotionPostLike(pid: Long): BiTeaEmpty {
        return apiCall(PostReviewRepositoryEmotionPostLikeClosure2(pid, this))
    }

    /**
     * 取消点赞
     */
    suspend fun emotionPostCancelLike(pid: Long): BiTeaEmpty {
        return apiCall(PostReviewRepositoryEmotionPostCancelLikeClosure2(pid, this))
    }

    /**
     * 删除帖子
     * Unlike deleteReview, failures here are not caught and propagate to the caller.
     */
    suspend fun postDelete(pid: Long) {
        // The Unit result is discarded. Completing without an exception is the only sign of
        // success.
        apiCall(PostReviewRepositoryPostDeleteClosure2(pid, this))
    }

    /**
     * Sends {"pid": pid, "rid": rid}. The response body is ignored, and succeeds reduces the
     * outcome to true or false.
     */
    suspend fun deleteReview(pid: Long, rid: Long): Boolean = succeeds {
        service.deleteReview(JSONObject().also {
            it.put("pid", pid)
            it.put("rid", rid)
        }).get()
    }

    /**
     * Returns true when apiCall returns normally. Any java.lang.Exception it throws is logged and
     * turned into false, so callers of the Boolean methods never see the exception itself.
     */
    private suspend fun succeeds(call: suspend () -> Any?): Boolean {
        return try {
            apiCall(call)
            true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // Only APIException is shown to the user as a toast. Any other exception is just
            // printed before false is returned.
            if (e is APIException) {
                e.showErrorToast()
            }
            false
        }
    }

    suspend fun removePostFromTopic(pid: Long, tid: Long) {
        apiCall(PostReviewRepositoryRemovePostFromTopicClosure2(pid, tid, this))
    }

    /**
     * Goes through succeeds, so a failed like shows up as false rather than as a thrown exception.
     */
    suspend fun reviewLike(pid: Long, rid: Long): Boolean = succeeds(PostReviewRepositoryReviewLikeClosure2(pid, rid, this))

    suspend fun reviewLikeCancel(pid: Long, rid: Long): Boolean = succeeds(PostReviewRepositoryReviewLikeCancelClosure2(pid, rid, this))

    suspend fun recordDetail(pid: Long, isHot: Boolean): PostDetail {
        return apiCall(PostReviewRepositoryRecordDetailClosure2(pid, this))
    }

    suspend fun reviewRecordCreate(pid: Long, rid: Long?, content: String, ids: List<Long>): Review? {
        return apiCall(PostReviewRepositoryReviewRecordCreateClosure2(pid, rid, content, ids, this))
    }

    /**
     * Sends {"rid": rid} and discards the response. Unlike the succeeds-based methods, a failure
     * is thrown to the caller.
     */
    suspend fun addTopReview(rid: Long) {
        apiCall {
            service.addTopReview(JSONObject().also {
                it.put("rid", rid)
            }).get()
        }
    }

    suspend fun cancelTopReview(rid: Long) {
        apiCall {
            service.cancelTopReview(JSONObject().also {
                it.put("rid", rid)
            }).get()
        }
    }

    suspend fun postAttList(cursor: String): PageResult<Post> {
        // The request body is built once, before apiCall, and the lambda only captures it.
        val params = JSONObject().also {
            it.put("cursor", cursor)
        }

        return apiCall {
            service.postAttList(params).get()
        }
    }

    suspend fun listFeedNews(cursor: String): PageResult<Post> {
        return apiCall(PostReviewRepositoryListFeedNewsClosure2(cursor, this))
    }

    suspend fun listFeedDiscuss(cursor: String): PageResult<Post> {
        return apiCall(PostReviewRepositoryListFeedDiscussClosure2(cursor, this))
    }

    /**
     * A null cursor leaves "next_cb" out of the request entirely instead of sending an empty
     * value.
     */
    suspend fun loadPostLikedMembers(pid: Long, cursor: String?): PageResult<Member> {
        return apiCall(PostReviewRepositoryLoadPostLikedMembersClosure2(pid, cursor, this))
    }

    suspend fun fetchTabList(feedTabId: String, cursor: String): PageResult<Post> {
        return apiCall(PostReviewRepositoryFetchTabListClosure2(feedTabId, cursor, this))
    }

    /**
     * An empty cursor asks for the first page.
     */
    suspend fun recIndex(cursor: String): PageResult<Post> {
        // JSONObject.put returns the same object, so the body passed here is {"cursor": cursor}.
        return apiCall {
            service.recIndex(JSONObject().put("cursor", cursor)).get()
        }
    }

    /**
     * Shares service.recEmotionIndex with recFollowEmotionIndex. The two differ only in the
     * "source" value their closures send: "newest" here and "attention" there.
     */
    suspend fun recEmotionIndex(cursor: String?): PageResult<Post> {
        return apiCall(PostReviewRepositoryRecEmotionIndexClosure2(cursor, this))
    }

    suspend fun recFollowEmotionIndex(cursor: String?): PageResult<Post> {
        return apiCall(PostReviewRepositoryRecFollowEmotionIndexClosure2(cursor, this))
    }
}
