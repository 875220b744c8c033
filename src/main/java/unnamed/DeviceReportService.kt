package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Reports the anti-fraud SDK's device id of this install.
 */
interface DeviceReportService {
    @POST("/device/report_id")
    suspend fun reportDeviceId(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
