package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.configuration.dataentry.BiteaCommonConfig
import com.live.voicebar.voicelive.net.bean.VoiceLiveConfigJson
import retrofit2.http.POST

/**
 * The app's configuration from the server: the common config and the voice room config.
 */
interface BizApi {
    @POST("/config/common")
    suspend fun getConfig(): BiTeaResponse<BiteaCommonConfig>

    @POST("/config/room")
    suspend fun getRoomConfig(): BiTeaResponse<VoiceLiveConfigJson>
}
