package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.message.entity.Remote
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The push channel: where its socket is, which client id belongs to which member, the device's
 * push token and the report of a clicked notification (to the path the notification names).
 */
interface PushApi {
    @POST("/push/route")
    suspend fun getRoute(): BiTeaResponse<Remote>

    @POST("/push/bind_clientid")
    suspend fun bindClientId(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/push/unbind_clientid")
    suspend fun unbindClientId(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/push/register_token")
    suspend fun registerPushToken(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST
    suspend fun reportClickedCallback(@Url urlPath: String, @Body param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
