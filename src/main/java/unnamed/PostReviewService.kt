/*
 * Retrofit builds each call from its annotation. The list calls return a PageResult page whose
 * more, offset and cursor (read through hasMore, nextOffset and nextCursor) shape the next
 * request. The action calls return a BiTeaEmpty response whose only content is the wrapper's
 * outcome.
 */
package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.RecordPostDetail
import com.live.voicebar.api.entity.Review
import com.live.voicebar.api.entity.ReviewWrap
import com.live.voicebar.api.entity.ReviewWrapper
import com.live.voicebar.api.model.PageResult

import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Posts, reviews and likes of the feed and the post detail; every call is a suspending POST whose
 * body is the JSONObject passed as param.
 */
interface PostReviewService {
    @POST("/post/list_feed")
    suspend fun recIndex(@Body param: JSONObject): BiTeaResponse<PageResult<Post>>

    /**
     * Goes to the record endpoints but still yields pages of Post, like the other feed lists.
     */
    @POST("/record/get_records_with_condition")
    suspend fun recEmotionIndex(@Body param: JSONObject): BiTeaResponse<PageResult<Post>>

    @POST("/post/list_feed_news")
    suspend fun listFeedNews(@Body param: JSONObject): BiTeaResponse<PageResult<Post>>

    @POST("/post/list_feed_tab")
    suspend fun fetchTabList(@Body param: JSONObject): BiTeaResponse<PageResult<Post>>

    @POST("/post/list_feed_discuss")
    suspend fun listFeedDiscuss(@Body param: JSONObject): BiTeaResponse<PageResult<Post>>

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's own path. A
     * leading slash resolves against the host root instead; the two match only when the base URL
     * has no path.
     */
    @POST("post/list_att")
    suspend fun postAttList(@Body param: JSONObject): BiTeaResponse<PageResult<Post>>

    @POST("/post/delete")
    suspend fun postDelete(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    /**
     * Declared without a return type, so the response body is not read into any type. A caller
     * learns only whether the call completed or threw.
     */
    @POST("/topic/remove_post")
    suspend fun removePostFromTopic(@Body param: JSONObject)

    /**
     * Paired with cancelEmotionLike, as reviewLike is with reviewLikeCancel; the body names the
     * record or review to change.
     */
    @POST("/record/like")
    suspend fun emotionLike(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/record/cancel_like")
    suspend fun cancelEmotionLike(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("record/liked_users")
    suspend fun loadPostLikedMembers(@Body param: JSONObject): BiTeaResponse<PageResult<Member>>

    @POST("/record/detail")
    suspend fun recordDetail(@Body param: JSONObject): BiTeaResponse<RecordPostDetail>

    @POST("/review/reviews")
    suspend fun reviewListMore(@Body param: JSONObject): BiTeaResponse<ReviewWrapper>

    @POST("/review/list_new")
    suspend fun reviewListNew(@Body param: JSONObject): BiTeaResponse<ReviewWrapper>

    @POST("review/sub_reviews")
    suspend fun reviewListSubNew(@Body param: JSONObject): BiTeaResponse<PageResult<Review>>

    @POST("/review/post_review_v2")
    suspend fun createReview(@Body param: JSONObject): BiTeaResponse<ReviewWrap>

    @POST("review/reply_review_v2")
    suspend fun createSubReview(@Body param: JSONObject): BiTeaResponse<ReviewWrap>

    @POST("review/del_review")
    suspend fun deleteReview(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/review/like_add")
    suspend fun reviewLike(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/review/like_del")
    suspend fun reviewLikeCancel(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    /**
     * Paired with cancelTopReview: one sets the review's top state and the other clears it.
     */
    @POST("/review/add_top")
    suspend fun addTopReview(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/review/del_top")
    suspend fun cancelTopReview(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
