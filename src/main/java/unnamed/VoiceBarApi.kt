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
import retrofit2.http.Body as RequestBody2
import retrofit2.http.POST as HttpPost

/**
 * Retrofit-style service; every call is a suspending POST whose body is the JSONObject passed as
 * param.
 */
interface VoiceBarApi {
    @HttpPost("/post/list_feed")
    suspend fun listFeed(): BiTeaResponse<PageResult<Post>>

    @HttpPost("/post/list_feed_news")
    suspend fun listFeedNews(@RequestBody2 param: JSONObject): BiTeaResponse<PageResult<Post>>

    @HttpPost("/post/list_feed_tab")
    suspend fun listFeedTab(@RequestBody2 param: JSONObject): BiTeaResponse<PageResult<Post>>

    @HttpPost("/post/list_feed_discuss")
    suspend fun listFeedDiscuss(@RequestBody2 param: JSONObject): BiTeaResponse<PageResult<Post>>

    /**
     * This path has no leading slash, unlike most here, so it may resolve against the base URL
     * differently.
     */
    @HttpPost("post/list_att")
    suspend fun listAttPosts(@RequestBody2 param: JSONObject): BiTeaResponse<PageResult<Post>>

    /**
     * Declares no return type, so any response body is discarded and only failures surface, as
     * exceptions.
     */
    @HttpPost("/post/delete")
    suspend fun deletePost(@RequestBody2 param: JSONObject)

    @HttpPost("/topic/remove_post")
    suspend fun removeTopicPost(@RequestBody2 param: JSONObject)

    @HttpPost("/review/like_add")
    suspend fun addReviewLike(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @HttpPost("/review/like_del")
    suspend fun deleteReviewLike(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @HttpPost("/review/post_review_v2")
    suspend fun postReview(@RequestBody2 param: JSONObject): BiTeaResponse<ReviewWrap>

    /**
     * Returns the same ReviewWrap as postReview, so callers can treat a reply like a new top-level
     * review.
     */
    @HttpPost("review/reply_review_v2")
    suspend fun replyReview(@RequestBody2 param: JSONObject): BiTeaResponse<ReviewWrap>

    @HttpPost("/review/reviews")
    suspend fun listReviews(@RequestBody2 param: JSONObject): BiTeaResponse<ReviewWrapper>

    @HttpPost("/review/list_new")
    suspend fun listNewReviews(@RequestBody2 param: JSONObject): BiTeaResponse<ReviewWrapper>

    /**
     * No leading slash and no result; the caller learns of success only by the absence of an
     * exception.
     */
    @HttpPost("review/del_review")
    suspend fun deleteReview(@RequestBody2 param: JSONObject)

    /**
     * Child reviews come back paged in a PageResult, unlike the ReviewWrapper from listReviews.
     */
    @HttpPost("review/sub_reviews")
    suspend fun listSubReviews(@RequestBody2 param: JSONObject): BiTeaResponse<PageResult<Review>>

    @HttpPost("/record/like")
    suspend fun likeRecord(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @HttpPost("/record/cancel_like")
    suspend fun cancelRecordLike(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @HttpPost("record/liked_users")
    suspend fun listLikedUsers(@RequestBody2 param: JSONObject): BiTeaResponse<PageResult<Member>>

    @HttpPost("/record/get_records_with_condition")
    suspend fun getRecordsWithCondition(@RequestBody2 param: JSONObject): BiTeaResponse<PageResult<Post>>

    @HttpPost("/record/detail")
    suspend fun getRecordDetail(@RequestBody2 param: JSONObject): BiTeaResponse<RecordPostDetail>

    /**
     * Paired with del_top; both return an empty body, so the caller must update local pinned state
     * itself.
     */
    @HttpPost("/review/add_top")
    suspend fun addReviewTop(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @HttpPost("/review/del_top")
    suspend fun deleteReviewTop(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
