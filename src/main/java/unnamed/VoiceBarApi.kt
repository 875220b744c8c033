/*
 * Declares Retrofit suspend endpoints for feeds, posts, reviews and records. Every one is a POST,
 * and every one except listFeed sends a JSONObject body. Most return a BiTeaResponse that wraps a
 * page of results, a single entity or BiTeaEmpty; deletePost, removeTopicPost and deleteReview
 * declare no return type. Retrofit resolves a path with a leading slash from the host root of the
 * base URL, and a path without one relative to the base URL's path.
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

interface VoiceBarApi {
    /**
     * This is the only endpoint sent with no request body.
     */
    @POST("/post/list_feed")
    suspend fun listFeed(): BiTeaResponse<PageResult<Post>>

    @POST("/post/list_feed_news")
    suspend fun listFeedNews(@Body param: JSONObject): BiTeaResponse<PageResult<Post>>

    @POST("/post/list_feed_tab")
    suspend fun listFeedTab(@Body param: JSONObject): BiTeaResponse<PageResult<Post>>

    @POST("/post/list_feed_discuss")
    suspend fun listFeedDiscuss(@Body param: JSONObject): BiTeaResponse<PageResult<Post>>

    /**
     * No leading slash, so this path is appended to the base URL's path.
     */
    @POST("post/list_att")
    suspend fun listAttPosts(@Body param: JSONObject): BiTeaResponse<PageResult<Post>>

    /**
     * With no declared return type, callers get Unit and receive no response wrapper.
     */
    @POST("/post/delete")
    suspend fun deletePost(@Body param: JSONObject)

    @POST("/topic/remove_post")
    suspend fun removeTopicPost(@Body param: JSONObject)

    @POST("/review/like_add")
    suspend fun addReviewLike(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/review/like_del")
    suspend fun deleteReviewLike(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/review/post_review_v2")
    suspend fun postReview(@Body param: JSONObject): BiTeaResponse<ReviewWrap>

    @POST("review/reply_review_v2")
    suspend fun replyReview(@Body param: JSONObject): BiTeaResponse<ReviewWrap>

    @POST("/review/reviews")
    suspend fun listReviews(@Body param: JSONObject): BiTeaResponse<ReviewWrapper>

    @POST("/review/list_new")
    suspend fun listNewReviews(@Body param: JSONObject): BiTeaResponse<ReviewWrapper>

    @POST("review/del_review")
    suspend fun deleteReview(@Body param: JSONObject)

    /**
     * Sub-reviews come back as a plain page of Review, not as a ReviewWrapper like listReviews.
     */
    @POST("review/sub_reviews")
    suspend fun listSubReviews(@Body param: JSONObject): BiTeaResponse<PageResult<Review>>

    @POST("/record/like")
    suspend fun likeRecord(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/record/cancel_like")
    suspend fun cancelRecordLike(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("record/liked_users")
    suspend fun listLikedUsers(@Body param: JSONObject): BiTeaResponse<PageResult<Member>>

    @POST("/record/get_records_with_condition")
    suspend fun getRecordsWithCondition(@Body param: JSONObject): BiTeaResponse<PageResult<Post>>

    /**
     * Returns a single RecordPostDetail instead of a page.
     */
    @POST("/record/detail")
    suspend fun getRecordDetail(@Body param: JSONObject): BiTeaResponse<RecordPostDetail>

    /**
     * Adding and removing a top review both return only the BiTeaEmpty wrapper, with no entity
     * payload.
     */
    @POST("/review/add_top")
    suspend fun addReviewTop(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/review/del_top")
    suspend fun deleteReviewTop(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
