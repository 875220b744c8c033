/*
 * Declares the server calls behind drift bottles, from fetching recommended bottles and throwing
 * one to replying, opening one's own identity in a session and marking bottles read. Each call
 * returns its payload wrapped in BiTeaResponse, typed per endpoint.
 */
package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.AnonymousMemberWrap
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.BottleListRetWrap
import com.live.voicebar.api.entity.BottleSessionWrap
import com.live.voicebar.api.entity.BottleWrap
import com.live.voicebar.message.entity.BottleOpenSelfSessionRet
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit-style service of the drift bottles: every call is a suspending POST whose body is the
 * JSONObject passed as param.
 */
interface BottleApi {
    @POST("/bottle/recommend")
    suspend fun getRecommendBottles(@Body param: JSONObject): BiTeaResponse<BottleListRetWrap>

    @POST("/bottle/create")
    suspend fun createBottle(@Body param: JSONObject): BiTeaResponse<BottleWrap>

    /**
     * A reply returns the bottle session wrapper, the same type that session_detail returns.
     */
    @POST("/bottle/reply")
    suspend fun replyBottle(@Body param: JSONObject): BiTeaResponse<BottleSessionWrap>

    @POST("/bottle/random_x_members")
    suspend fun getRandomMembers(@Body param: JSONObject): BiTeaResponse<AnonymousMemberWrap>

    /**
     * Returns its own result type, not the session wrapper that reply and session_detail use.
     */
    @POST("/bottle/open_anonymous_self")
    suspend fun openBottleAnonymousSelf(@Body param: JSONObject): BiTeaResponse<BottleOpenSelfSessionRet>

    @POST("/bottle/session_detail")
    suspend fun getBottleSessionDetail(@Body param: JSONObject): BiTeaResponse<BottleSessionWrap>

    /**
     * The payload type is BiTeaEmpty, so success is all the caller reads.
     */
    @POST("/bottle/read")
    suspend fun readBottles(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
