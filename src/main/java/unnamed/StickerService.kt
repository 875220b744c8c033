package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.ui.message.faceimage.StickerJson
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit-style service of the member's own chat stickers: every call is a suspending POST whose
 * body is the JSONObject passed as param.
 */
interface StickerService {
    @POST("/sticker/list")
    suspend fun getStickers(@Body param: JSONObject): BiTeaResponse<StickerJson>

    @POST("/sticker/delete")
    suspend fun deleteStickers(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/sticker/save")
    suspend fun saveStickers(@Body param: JSONObject): BiTeaResponse<StickerJson>
}
