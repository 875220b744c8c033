package unnamed

import cn.solvevio.coroutine.ZyFlow
import com.global.data.bean.UserConfig
import com.live.voicebar.api.entity.EmptyData
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The member's own config and their online status; each call posts a JSON body and answers as a
 * ZyFlow of the envelope's data.
 */
interface GlobalService {
    @POST("/global/user_config")
    fun fetchUserConfig(@Body param: JSONObject): ZyFlow<UserConfig>

    @POST("/global/update_status")
    fun updateStatus(@Body param: JSONObject): ZyFlow<EmptyData>
}
