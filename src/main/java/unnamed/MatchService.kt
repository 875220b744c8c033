package unnamed

import cn.solvevio.coroutine.ZyFlow
import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.EmptyData
import com.live.voicebar.api.entity.MaskPreCheckResp
import com.live.voicebar.api.entity.MaskUncoverResp
import com.live.voicebar.api.entity.MatchHomepageResp
import com.live.voicebar.api.entity.StartMatchResp
import com.zentafen.data.bean.MatchStartResult
import org.json.JSONObject
import retrofit2.http.Body as RequestBody2
import retrofit2.http.POST as HttpPost

/**
 * Retrofit-style service of matching: the chat match (MatchApi) and the masked voice match
 * (VoiceMatchRepository). Every call is a POST whose body is the JSONObject passed as param.
 */
interface MatchService {
    // ---- chat match ----

    @HttpPost("/match/set_type")
    fun setMatchType(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    @HttpPost("/match/start")
    fun startMatch(@RequestBody2 param: JSONObject): ZyFlow<MatchStartResult>

    @HttpPost("/match/update_setting")
    fun updateSetting(@RequestBody2 param: JSONObject): ZyFlow<EmptyData>

    // ---- masked voice match ----

    @HttpPost("/voice_match/homepage")
    suspend fun getMatchHomepageInfo(): BiTeaResponse<MatchHomepageResp>

    @HttpPost("/voice_match/set_preference")
    suspend fun setMatchPreference(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @HttpPost("/voice_match/start")
    suspend fun startMatch(): BiTeaResponse<StartMatchResp>

    @HttpPost("/voice_match/cancel")
    suspend fun cancelMatch(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @HttpPost("/voice_match/hang_up")
    suspend fun hangUp(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @HttpPost("/voice_match/mask_precheck")
    suspend fun maskMatchPreCheck(): BiTeaResponse<MaskPreCheckResp>

    @HttpPost("/voice_match/mask_uncover")
    suspend fun maskUncover(@RequestBody2 param: JSONObject): BiTeaResponse<MaskUncoverResp>
}

/** The voice match calls stand in [MatchService]. */
typealias VoiceMatchService = MatchService
