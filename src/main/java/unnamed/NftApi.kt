/*
 * Retrofit declaration of six suspend POST endpoints under /nft for liking and unliking items,
 * listing items and fetching item detail. Each call sends a JSONObject as the request body. Each
 * reply is wrapped in BiTeaResponse: the list calls return a PageResult of Item, and the detail
 * call returns an ItemDetailWrapper.
 */
package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.Item
import com.live.voicebar.api.entity.ItemDetailWrapper
import com.live.voicebar.api.model.PageResult
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

interface NftApi {

    /**
     * Like add and delete carry no payload, only BiTeaResponse's own status.
     */
    @POST("/nft/item_like_add")
    suspend fun addItemLike(@Body jsonObject: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/nft/item_like_del")
    suspend fun deleteItemLike(@Body jsonObject: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/nft/item_list_for_avatar")
    suspend fun getItemListForAvatar(@Body jsonObject: JSONObject): BiTeaResponse<PageResult<Item>>

    @POST("/nft/item_like_list")
    suspend fun getItemLikeList(@Body jsonObject: JSONObject): BiTeaResponse<PageResult<Item>>

    @POST("/nft/item_list_by_mid")
    suspend fun getItemListByMid(@Body jsonObject: JSONObject): BiTeaResponse<PageResult<Item>>

    @POST("/nft/item_detail")
    suspend fun getItemDetail(@Body jsonObject: JSONObject): BiTeaResponse<ItemDetailWrapper>


}
