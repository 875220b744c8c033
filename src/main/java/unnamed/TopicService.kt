package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.TopicDetail
import com.live.voicebar.api.model.PageResult

import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The topic detail page: the topic, its hot and newest posts, and following it; every call is a
 * suspending POST whose body is the JSONObject passed as param.
 */
interface TopicService {
    @POST("/topic/detail")
    suspend fun topicDetail(@Body param: JSONObject): BiTeaResponse<TopicDetail>

    @POST("/topic/list_hot_posts")
    suspend fun topicDetailHotList(@Body param: JSONObject): BiTeaResponse<PageResult<Post>>

    @POST("/topic/list_new_posts")
    suspend fun topicDetailNewList(@Body param: JSONObject): BiTeaResponse<PageResult<Post>>

    @POST("/topic/follow")
    suspend fun topicFollow(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/topic/cancel_follow")
    suspend fun topicFollowCancel(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
