/*
 * Declares the Retrofit calls of the airdrop wall: member info, snatching a goods, checking a
 * task, the paged goods, order and history lists, a goods' detail, unbinding the Twitter account
 * and submitting an order. Each answer comes in the BiTeaResponse wrapper, and the lists come as
 * PageResult pages. All calls are suspend functions, so they must run inside a coroutine.
 */
package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.AirdropWallGoods
import com.live.voicebar.api.entity.AirdropWallGoodsWrapper
import com.live.voicebar.api.entity.AirdropWallOrder
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.MemberWrapper
import com.live.voicebar.api.model.PageResult
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Airdrop wall service; every call is a suspending POST whose body is the JSONObject passed.
 */
interface AirdropWallService {
    /**
     * Takes no body, unlike the calls that take a JSONObject param.
     */
    @POST("/airdrop/member_info")
    suspend fun fetchAirdropWallMemberInfo(): BiTeaResponse<MemberWrapper>

    /** The answer carries "is_success". */
    @POST("/airdrop/seckill")
    suspend fun seckill(@Body param: JSONObject): BiTeaResponse<JSONObject>

    /**
     * The answer carries no payload (BiTeaEmpty), so success or failure shows only in the wrapper.
     */
    @POST("/airdrop/check_task")
    suspend fun checkTask(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/airdrop/goods_list")
    suspend fun fetchGoodsList(@Body param: JSONObject): BiTeaResponse<PageResult<AirdropWallGoods>>

    @POST("/airdrop/my_order_list")
    suspend fun fetchMyOrderList(@Body param: JSONObject): BiTeaResponse<PageResult<AirdropWallOrder>>

    @POST("/airdrop/goods_detail")
    suspend fun fetchGoodsDetail(@Body param: JSONObject): BiTeaResponse<AirdropWallGoodsWrapper>

    @POST("/airdrop/goods_history_list")
    suspend fun fetchGoodsHistoryList(@Body param: JSONObject): BiTeaResponse<PageResult<AirdropWallGoods>>

    /**
     * Takes no body.
     */
    @POST("/airdrop/twitter_unbind")
    suspend fun deleteTwitterInfo(): BiTeaResponse<BiTeaEmpty>

    @POST("/airdrop/order_submit")
    suspend fun submitOrderInfo(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
