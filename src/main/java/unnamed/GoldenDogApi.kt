package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.GoldenDogUserItemWrapper
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Golden-dog calendar service; every call is a suspending POST whose body is the JSONObject passed.
 */
interface GoldenDogApi {
    @POST("/nft/golden_dog_user_calendar_add")
    suspend fun addUserCalendar(@Body param: JSONObject): BiTeaResponse<GoldenDogUserItemWrapper>

    @POST("/nft/golden_dog_user_calendar_update")
    suspend fun updateUserCalendar(@Body param: JSONObject): BiTeaResponse<GoldenDogUserItemWrapper>
}
