package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.LoginResponse
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Sign-in by phone: the SMS code and the carrier's one-key token; every call posts a JSON body.
 */
interface LoginApi {
    @POST("/account/get_phone_code")
    suspend fun getVerifyCode(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/account/login_onekey")
    suspend fun oneKeyLogin(@Body param: JSONObject): BiTeaResponse<LoginResponse>

    @POST("/account/login_phone")
    suspend fun verifyCodeLogin(@Body param: JSONObject): BiTeaResponse<LoginResponse>
}
