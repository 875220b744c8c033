package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.TopicDetail
import com.live.voicebar.api.model.PageResult

import org.json.JSONObject
import retrofit2.http.Body as RequestBody2
import retrofit2.http.POST as HttpPost

/**
 * The topic detail page: the topic, its hot and newest posts, and following it; every call is a
 * suspending POST whose body is the JSONObject passed as param.
 */
interface TopicService {
    @HttpPost("/topic/detail")
    suspend fun topicDetail(@RequestBody2 param: JSONObject): BiTeaResponse<TopicDetail>

    @HttpPost("/topic/list_hot_posts")
    suspend fun topicDetailHotList(@RequestBody2 param: JSONObject): BiTeaResponse<PageResult<Post>>

    @HttpPost("/topic/list_new_posts")
    suspend fun topicDetailNewList(@RequestBody2 param: JSONObject): BiTeaResponse<PageResult<Post>>

    @HttpPost("/topic/follow")
    suspend fun topicFollow(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @HttpPost("/topic/cancel_follow")
    suspend fun topicFollowCancel(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
