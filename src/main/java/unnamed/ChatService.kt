/*
 * Declares the server side of private chat: loading sessions and messages, sending, recalling and
 * hiding messages, marking reads, and leaving or deleting sessions. Each reply arrives in a
 * BiTeaResponse typed to its payload.
 */
package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.ChatMatchIntroduceInfo
import com.live.voicebar.message.entity.ChatMessagesResponse
import com.live.voicebar.message.entity.ChatResponse
import com.live.voicebar.message.entity.SessionResponse
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit-style service of the private chat; every call is a suspending POST whose body is the
 * JSONObject passed as param.
 */
interface ChatService {
    @POST("/chat/delete_session")
    suspend fun deleteSession(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    /**
     * This is the only call here whose response is declared nullable, so callers must handle null
     * as well as a failed response.
     */
    @POST("/chat/messages")
    suspend fun getMessages(@Body param: JSONObject): BiTeaResponse<ChatMessagesResponse>?

    @POST("/chat/session_match_card")
    suspend fun getSessionMatchCard(@Body param: JSONObject): BiTeaResponse<ChatMatchIntroduceInfo>

    @POST("/chat/sessions")
    suspend fun getSessions(@Body param: JSONObject): BiTeaResponse<SessionResponse>

    @POST("/chat/hide_message")
    suspend fun hideMessage(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/chat/quit_bottle_chat")
    suspend fun quitBottleChat(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    /**
     * The payload is a Boolean, whereas the other read call returns BiTeaEmpty.
     */
    @POST("/chat/read_all")
    suspend fun readAllMsg(@Body param: JSONObject): BiTeaResponse<Boolean>

    @POST("/chat/read_session")
    suspend fun readSession(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/chat/recall_message")
    suspend fun recallMessage(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    /**
     * The result is a ChatResponse, unlike the calls that return BiTeaEmpty.
     */
    @POST("/chat/send")
    suspend fun sendMessage(@Body param: JSONObject): BiTeaResponse<ChatResponse>
}
