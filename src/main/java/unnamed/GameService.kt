package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.voicelive.game.biz.entry.GameCode
import org.json.JSONObject
import retrofit2.http.Body as RequestBody2
import retrofit2.http.POST as HttpPost

/**
 * The room mini-game endpoints GameRepository calls; every call is a suspending POST whose body
 * is the JSONObject passed as param.
 */
interface GameService {
    @HttpPost("/misc/mn_game_client_get_login_code")
    suspend fun getLoginCode(@RequestBody2 param: JSONObject): BiTeaResponse<GameCode>

    @HttpPost("/misc/mn_game_client_notify_change")
    suspend fun notifyChange(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
