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
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit-style service of matching: the chat match (MatchApi) and the masked voice match
 * (VoiceMatchRepository). Every call is a POST whose body is the JSONObject passed as param.
 */
interface MatchService {
    // ---- chat match ----

    @POST("/match/set_type")
    fun setMatchType(@Body param: JSONObject): ZyFlow<EmptyData>

    @POST("/match/start")
    fun startMatch(@Body param: JSONObject): ZyFlow<MatchStartResult>

    @POST("/match/update_setting")
    fun updateSetting(@Body param: JSONObject): ZyFlow<EmptyData>

    // ---- masked voice match ----

    @POST("/voice_match/homepage")
    suspend fun getMatchHomepageInfo(): BiTeaResponse<MatchHomepageResp>

    @POST("/voice_match/set_preference")
    suspend fun setMatchPreference(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/voice_match/start")
    suspend fun startMatch(): BiTeaResponse<StartMatchResp>

    @POST("/voice_match/cancel")
    suspend fun cancelMatch(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/voice_match/hang_up")
    suspend fun hangUp(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/voice_match/mask_precheck")
    suspend fun maskMatchPreCheck(): BiTeaResponse<MaskPreCheckResp>

    @POST("/voice_match/mask_uncover")
    suspend fun maskUncover(@Body param: JSONObject): BiTeaResponse<MaskUncoverResp>
}

/** The voice match calls stand in [MatchService]. */
typealias VoiceMatchService = MatchService
