package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.AirdropWallGoods
import com.live.voicebar.api.entity.AirdropWallGoodsWrapper
import com.live.voicebar.api.entity.AirdropWallOrder
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.MemberWrapper
import com.live.voicebar.api.model.PageResult
import org.json.JSONObject
import retrofit2.http.Body as RequestBody
import retrofit2.http.POST as Endpoint

/**
 * Airdrop wall service; every call is a suspending POST whose body is the JSONObject passed.
 */
interface AirdropWallService {
    @Endpoint("/airdrop/member_info")
    suspend fun fetchAirdropWallMemberInfo(): BiTeaResponse<MemberWrapper>

    /** The answer carries "is_success". */
    @Endpoint("/airdrop/seckill")
    suspend fun seckill(@RequestBody param: JSONObject): BiTeaResponse<JSONObject>

    @Endpoint("/airdrop/check_task")
    suspend fun checkTask(@RequestBody param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @Endpoint("/airdrop/goods_list")
    suspend fun fetchGoodsList(@RequestBody param: JSONObject): BiTeaResponse<PageResult<AirdropWallGoods>>

    @Endpoint("/airdrop/my_order_list")
    suspend fun fetchMyOrderList(@RequestBody param: JSONObject): BiTeaResponse<PageResult<AirdropWallOrder>>

    @Endpoint("/airdrop/goods_detail")
    suspend fun fetchGoodsDetail(@RequestBody param: JSONObject): BiTeaResponse<AirdropWallGoodsWrapper>

    @Endpoint("/airdrop/goods_history_list")
    suspend fun fetchGoodsHistoryList(@RequestBody param: JSONObject): BiTeaResponse<PageResult<AirdropWallGoods>>

    @Endpoint("/airdrop/twitter_unbind")
    suspend fun deleteTwitterInfo(): BiTeaResponse<BiTeaEmpty>

    @Endpoint("/airdrop/order_submit")
    suspend fun submitOrderInfo(@RequestBody param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
