package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.AnonymousMemberWrap
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.BottleListRetWrap
import com.live.voicebar.api.entity.BottleSessionWrap
import com.live.voicebar.api.entity.BottleWrap
import com.live.voicebar.message.entity.BottleOpenSelfSessionRet
import org.json.JSONObject
import retrofit2.http.Body as RequestBody2
import retrofit2.http.POST as HttpPost

/**
 * Retrofit-style service of the drift bottles: every call is a suspending POST whose body is the
 * JSONObject passed as param.
 */
interface BottleApi {
    @HttpPost("/bottle/recommend")
    suspend fun getRecommendBottles(@RequestBody2 param: JSONObject): BiTeaResponse<BottleListRetWrap>

    @HttpPost("/bottle/create")
    suspend fun createBottle(@RequestBody2 param: JSONObject): BiTeaResponse<BottleWrap>

    @HttpPost("/bottle/reply")
    suspend fun replyBottle(@RequestBody2 param: JSONObject): BiTeaResponse<BottleSessionWrap>

    @HttpPost("/bottle/random_x_members")
    suspend fun getRandomMembers(@RequestBody2 param: JSONObject): BiTeaResponse<AnonymousMemberWrap>

    @HttpPost("/bottle/open_anonymous_self")
    suspend fun openBottleAnonymousSelf(@RequestBody2 param: JSONObject): BiTeaResponse<BottleOpenSelfSessionRet>

    @HttpPost("/bottle/session_detail")
    suspend fun getBottleSessionDetail(@RequestBody2 param: JSONObject): BiTeaResponse<BottleSessionWrap>

    @HttpPost("/bottle/read")
    suspend fun readBottles(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
