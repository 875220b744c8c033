package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.ChatMatchIntroduceInfo
import com.live.voicebar.message.entity.ChatMessagesResponse
import com.live.voicebar.message.entity.ChatResponse
import com.live.voicebar.message.entity.SessionResponse
import org.json.JSONObject
import retrofit2.http.Body as RequestBody2
import retrofit2.http.POST as HttpPost

/**
 * Retrofit-style service of the private chat; every call is a suspending POST whose body is the
 * JSONObject passed as param.
 */
interface ChatService {
    @HttpPost("/chat/delete_session")
    suspend fun deleteSession(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @HttpPost("/chat/messages")
    suspend fun getMessages(@RequestBody2 param: JSONObject): BiTeaResponse<ChatMessagesResponse>?

    @HttpPost("/chat/session_match_card")
    suspend fun getSessionMatchCard(@RequestBody2 param: JSONObject): BiTeaResponse<ChatMatchIntroduceInfo>

    @HttpPost("/chat/sessions")
    suspend fun getSessions(@RequestBody2 param: JSONObject): BiTeaResponse<SessionResponse>

    @HttpPost("/chat/hide_message")
    suspend fun hideMessage(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @HttpPost("/chat/quit_bottle_chat")
    suspend fun quitBottleChat(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @HttpPost("/chat/read_all")
    suspend fun readAllMsg(@RequestBody2 param: JSONObject): BiTeaResponse<Boolean>

    @HttpPost("/chat/read_session")
    suspend fun readSession(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @HttpPost("/chat/recall_message")
    suspend fun recallMessage(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @HttpPost("/chat/send")
    suspend fun sendMessage(@RequestBody2 param: JSONObject): BiTeaResponse<ChatResponse>
}
