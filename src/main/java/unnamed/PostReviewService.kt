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
 * Posts, reviews and likes of the feed and the post detail; every call is a suspending POST whose
 * body is the JSONObject passed as param.
 */
interface PostReviewService {
    @HttpPost("/post/list_feed")
    suspend fun recIndex(): BiTeaResponse<PageResult<Post>>

    @HttpPost("/record/get_records_with_condition")
    suspend fun recEmotionIndex(@RequestBody2 param: JSONObject): BiTeaResponse<PageResult<Post>>

    @HttpPost("/post/list_feed_news")
    suspend fun listFeedNews(@RequestBody2 param: JSONObject): BiTeaResponse<PageResult<Post>>

    @HttpPost("/post/list_feed_tab")
    suspend fun fetchTabList(@RequestBody2 param: JSONObject): BiTeaResponse<PageResult<Post>>

    @HttpPost("/post/list_feed_discuss")
    suspend fun listFeedDiscuss(@RequestBody2 param: JSONObject): BiTeaResponse<PageResult<Post>>

    @HttpPost("post/list_att")
    suspend fun postAttList(@RequestBody2 param: JSONObject): BiTeaResponse<PageResult<Post>>

    @HttpPost("/post/delete")
    suspend fun postDelete(@RequestBody2 param: JSONObject)

    @HttpPost("/topic/remove_post")
    suspend fun removePostFromTopic(@RequestBody2 param: JSONObject)

    @HttpPost("/record/like")
    suspend fun emotionLike(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @HttpPost("/record/cancel_like")
    suspend fun cancelEmotionLike(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @HttpPost("record/liked_users")
    suspend fun loadPostLikedMembers(@RequestBody2 param: JSONObject): BiTeaResponse<PageResult<Member>>

    @HttpPost("/record/detail")
    suspend fun recordDetail(@RequestBody2 param: JSONObject): BiTeaResponse<RecordPostDetail>

    @HttpPost("/review/reviews")
    suspend fun reviewListMore(@RequestBody2 param: JSONObject): BiTeaResponse<ReviewWrapper>

    @HttpPost("/review/list_new")
    suspend fun reviewListNew(@RequestBody2 param: JSONObject): BiTeaResponse<ReviewWrapper>

    @HttpPost("review/sub_reviews")
    suspend fun reviewListSubNew(@RequestBody2 param: JSONObject): BiTeaResponse<PageResult<Review>>

    @HttpPost("/review/post_review_v2")
    suspend fun createReview(@RequestBody2 param: JSONObject): BiTeaResponse<ReviewWrap>

    @HttpPost("review/reply_review_v2")
    suspend fun createSubReview(@RequestBody2 param: JSONObject): BiTeaResponse<ReviewWrap>

    @HttpPost("review/del_review")
    suspend fun deleteReview(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @HttpPost("/review/like_add")
    suspend fun reviewLike(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @HttpPost("/review/like_del")
    suspend fun reviewLikeCancel(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @HttpPost("/review/add_top")
    suspend fun addTopReview(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @HttpPost("/review/del_top")
    suspend fun cancelTopReview(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
