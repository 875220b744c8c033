package com.live.voicebar.ui.tabs.home.model

import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.model.PageResult

import unnamed.PostReviewService

/**
 * Every call builds a JSON body for the matching PostReviewService endpoint and unwraps the
 * response with get().
 */
class PostReviewRepository {
    internal val service: PostReviewService = RetrofitManager.postReviewService()

    /**
     * Uses the "newest" source. A null cursor sends no next_cb key, which asks for the first page.
     */
    suspend fun recEmotionIndex(cursor: String?): PageResult<Post> {
        return PostReviewRepositoryRecEmotionIndexClosure2(cursor, this).invoke()
    }

    /**
     * Same endpoint as recEmotionIndex, but with source "attention".
     */
    suspend fun recFollowEmotionIndex(cursor: String?): PageResult<Post> {
        return PostReviewRepositoryRecFollowEmotionIndexClosure2(cursor, this).invoke()
    }

    /**
     * 取消点赞
     */
    suspend fun emotionPostCancelLike(pid: Long): BiTeaEmpty =
        PostReviewRepositoryEmotionPostCancelLikeClosure2(pid, this).invoke()

    /**
     * 点赞一条消息
     */
    suspend fun emotionPostLike(pid: Long): BiTeaEmpty =
        PostReviewRepositoryEmotionPostLikeClosure2(pid, this).invoke()

    /**
     * The cursor is non-null and is always sent, even when it is an empty string.
     */
    suspend fun fetchTabList(feedTabId: String, cursor: String): PageResult<Post> =
        PostReviewRepositoryFetchTabListClosure2(feedTabId, cursor, this).invoke()

    suspend fun listFeedDiscuss(cursor: String): PageResult<Post> =
        PostReviewRepositoryListFeedDiscussClosure2(cursor, this).invoke()
    suspend fun listFeedNews(cursor: String): PageResult<Post> =
        PostReviewRepositoryListFeedNewsClosure2(cursor, this).invoke()
    /**
     * 删除帖子
     */
    suspend fun postDelete(pid: Long) {
        // Returns Unit. Nothing from the service call is read here.
        PostReviewRepositoryPostDeleteClosure2(pid, this).invoke()
    }

    /**
     * A null cursor leaves out next_cb, so the first page of likers is returned.
     */
    suspend fun loadPostLikedMembers(pid: Long, cursor: String?): PageResult<Member> =
        PostReviewRepositoryLoadPostLikedMembersClosure2(pid, cursor, this).invoke()
}
