package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.GoldenDogUserItemWrapper
import org.json.JSONObject
import retrofit2.http.Body as RequestBody
import retrofit2.http.POST as Endpoint

/**
 * Golden-dog calendar service; every call is a suspending POST whose body is the JSONObject passed.
 */
interface GoldenDogApi {
    @Endpoint("/nft/golden_dog_user_calendar_add")
    suspend fun addUserCalendar(@RequestBody param: JSONObject): BiTeaResponse<GoldenDogUserItemWrapper>

    @Endpoint("/nft/golden_dog_user_calendar_update")
    suspend fun updateUserCalendar(@RequestBody param: JSONObject): BiTeaResponse<GoldenDogUserItemWrapper>
}
