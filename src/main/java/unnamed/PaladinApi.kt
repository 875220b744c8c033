package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The push channel's calls as Paladin's closures make them: the same endpoints as PushApi.
 */
interface PaladinApi {
    @POST("/push/bind_clientid")
    suspend fun bindClientId(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/push/register_token")
    suspend fun registerPushToken(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST
    suspend fun reportClicked(@Url url: String, @Body param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
