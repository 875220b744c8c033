package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.update.data.UpdateVersionInfoWrap
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Asks whether a newer version of the listed packages is out.
 */
interface VersionApi {
    @POST("/version/query")
    suspend fun queryVersion(@Body param: JSONObject): BiTeaResponse<UpdateVersionInfoWrap>
}
