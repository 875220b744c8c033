package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.TokenDetail
import com.live.voicebar.api.model.PageResult
import org.json.JSONObject
import retrofit2.http.Body as RequestBody
import retrofit2.http.POST as Endpoint

/**
 * Token service; every call is a suspending POST whose body is the JSONObject passed.
 */
interface TokenService {
    @Endpoint("/nft/token_list_by_ids")
    suspend fun tokensByIds(@RequestBody param: JSONObject): BiTeaResponse<PageResult<BitToken>>

    @Endpoint("/nft/token_follow_list")
    suspend fun followedTokens(@RequestBody param: JSONObject): BiTeaResponse<PageResult<BitToken>>

    @Endpoint("/nft/token_hot_list")
    suspend fun hotTokens(@RequestBody param: JSONObject): BiTeaResponse<PageResult<BitToken>>

    @Endpoint("/nft/token_detail")
    suspend fun tokenDetail(@RequestBody param: JSONObject): BiTeaResponse<TokenDetail>

    @Endpoint("/nft/token_detail_hot_list")
    suspend fun tokenDetailHotList(@RequestBody param: JSONObject): BiTeaResponse<PageResult<Post>>

    @Endpoint("/nft/token_detail_twitter_list")
    suspend fun tokenDetailTwitterList(@RequestBody param: JSONObject): BiTeaResponse<PageResult<Post>>

    @Endpoint("/nft/token_follow")
    suspend fun followToken(@RequestBody param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @Endpoint("/nft/token_follow_cancel")
    suspend fun cancelFollowToken(@RequestBody param: JSONObject): BiTeaResponse<BiTeaEmpty>
}
