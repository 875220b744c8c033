package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.ui.message.faceimage.StickerJson
import org.json.JSONObject
import retrofit2.http.Body as RequestBody2
import retrofit2.http.POST as HttpPost

/**
 * Retrofit-style service of the member's own chat stickers: every call is a suspending POST whose
 * body is the JSONObject passed as param.
 */
interface StickerService {
    @HttpPost("/sticker/list")
    suspend fun getStickers(@RequestBody2 param: JSONObject): BiTeaResponse<StickerJson>

    @HttpPost("/sticker/delete")
    suspend fun deleteStickers(@RequestBody2 param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @HttpPost("/sticker/save")
    suspend fun saveStickers(@RequestBody2 param: JSONObject): BiTeaResponse<StickerJson>
}
