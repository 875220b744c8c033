package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.LiveRoomStatusRet
import com.live.voicebar.api.entity.SimpleLiveRoomDetailRet
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/** Which members are in a voice room now ({"mids": [...]}), and a room to recommend. */
interface LiveStatusService {
    @POST("/live/room_status")
    suspend fun getLiveRoomStatus(@Body param: JSONObject): BiTeaResponse<LiveRoomStatusRet>

    @POST("/live/recommend_room")
    suspend fun getRecommendRoom(@Body param: JSONObject): BiTeaResponse<SimpleLiveRoomDetailRet>
}
