package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/** The member's push settings; each call posts a JSON body. Chat push: {"msg": 1} on, 0 off. */
interface SettingService {
    @POST("/setting/get_chat_push")
    suspend fun getChatPush(@Body param: JSONObject): BiTeaResponse<JSONObject>

    @POST("/setting/set_chat_push")
    suspend fun setChatPush(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
