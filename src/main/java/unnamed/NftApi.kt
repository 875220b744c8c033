package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.Item
import com.live.voicebar.api.entity.ItemDetailWrapper
import com.live.voicebar.api.model.PageResult
import org.json.JSONObject
import retrofit2.http.Body as RequestBody
import retrofit2.http.POST as Endpoint

/**
 * Every call posts a JSON body and suspends; list calls return PageResult pages of Item.
 */
interface NftApi {

    /**
     * Adds and removes a like; the response carries no payload.
     */
    @Endpoint("/nft/item_like_add")
    suspend fun addItemLike(@RequestBody jsonObject: JSONObject): BiTeaResponse<BiTeaEmpty>

    @Endpoint("/nft/item_like_del")
    suspend fun deleteItemLike(@RequestBody jsonObject: JSONObject): BiTeaResponse<BiTeaEmpty>

    @Endpoint("/nft/item_list_for_avatar")
    suspend fun getItemListForAvatar(@RequestBody jsonObject: JSONObject): BiTeaResponse<PageResult<Item>>

    @Endpoint("/nft/item_like_list")
    suspend fun getItemLikeList(@RequestBody jsonObject: JSONObject): BiTeaResponse<PageResult<Item>>

    @Endpoint("/nft/item_list_by_mid")
    suspend fun getItemListByMid(@RequestBody jsonObject: JSONObject): BiTeaResponse<PageResult<Item>>

    @Endpoint("/nft/item_detail")
    suspend fun getItemDetail(@RequestBody jsonObject: JSONObject): BiTeaResponse<ItemDetailWrapper>


}
