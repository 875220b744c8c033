/*
 * Declares the server's token endpoints for Retrofit to implement: token lists (by ids, followed,
 * hot), one token's detail with its hot and Twitter post lists, and following or cancelling a
 * follow.
 */
package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.TokenDetail
import com.live.voicebar.api.model.PageResult
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Token service; every call is a suspending POST whose body is the JSONObject passed.
 */
interface TokenService {
    /**
     * Each list call answers with one page of results in a PageResult, inside the BiTeaResponse
     * envelope.
     */
    @POST("/nft/token_list_by_ids")
    suspend fun tokensByIds(@Body param: JSONObject): BiTeaResponse<PageResult<BitToken>>

    @POST("/nft/token_follow_list")
    suspend fun followedTokens(@Body param: JSONObject): BiTeaResponse<PageResult<BitToken>>

    @POST("/nft/token_hot_list")
    suspend fun hotTokens(@Body param: JSONObject): BiTeaResponse<PageResult<BitToken>>

    @POST("/nft/token_detail")
    suspend fun tokenDetail(@Body param: JSONObject): BiTeaResponse<TokenDetail>

    @POST("/nft/token_detail_hot_list")
    suspend fun tokenDetailHotList(@Body param: JSONObject): BiTeaResponse<PageResult<Post>>

    @POST("/nft/token_detail_twitter_list")
    suspend fun tokenDetailTwitterList(@Body param: JSONObject): BiTeaResponse<PageResult<Post>>

    /**
     * Follow and its cancel return BiTeaEmpty, so only the envelope tells whether the call
     * succeeded.
     */
    @POST("/nft/token_follow")
    suspend fun followToken(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/nft/token_follow_cancel")
    suspend fun cancelFollowToken(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
