package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.voicelive.game.biz.entry.GameCode
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The room mini-game endpoints GameRepository calls; every call is a suspending POST whose body
 * is the JSONObject passed as param.
 */
interface GameService {
    @POST("/misc/mn_game_client_get_login_code")
    suspend fun getLoginCode(@Body param: JSONObject): BiTeaResponse<GameCode>

    @POST("/misc/mn_game_client_notify_change")
    suspend fun notifyChange(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
