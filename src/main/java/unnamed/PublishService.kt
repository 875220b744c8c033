package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.PostWrap
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Publishing: a post with its media, link, video, collections and topics; an emotion post; and
 * the check of a text before it is posted or sent as a review.
 */
interface PublishService {
    @POST("/post/create")
    suspend fun createPost(@Body param: JSONObject): BiTeaResponse<Post>

    @POST("/post/create_emotion")
    suspend fun createEmotionPost(@Body param: JSONObject): BiTeaResponse<PostWrap>

    @POST("/post/check_content")
    suspend fun checkPostContent(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/review/check_content")
    suspend fun checkReviewContent(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
