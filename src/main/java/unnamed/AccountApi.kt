/*
 * Declares account and member endpoints as Retrofit suspend POST calls. Each call returns the
 * server's reply wrapped in BiTeaResponse, with BiTeaEmpty where there is no data. All calls
 * except cancelAccount send a JSONObject as the request body. The list calls return a PageResult
 * of members or posts.
 */
package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.LoginResponse
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.MyProfileDetail
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.RetAuth
import com.live.voicebar.api.entity.RetNonce
import com.live.voicebar.api.model.PageResult
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The account's own settings, its relations to other members and the device sign-in; every call
 * posts a JSON body.
 */
interface AccountApi {
    /**
     * Returns a LoginResponse, the same type as login.
     */
    @POST("/account/change_password")
    suspend fun changePassword(@Body param: JSONObject): BiTeaResponse<LoginResponse>

    @POST("/account/get_verify_code")
    suspend fun getVerifyCode(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    /**
     * Has the same body form as getVerifyCode; the reply carries no data.
     */
    @POST("/account/check_verify_code")
    suspend fun checkVerifyCode(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/account/bind_email")
    suspend fun bindEmail(@Body param: JSONObject): BiTeaResponse<Member>

    @POST("/account/update_voice_card")
    suspend fun updateVoiceCard(@Body param: JSONObject): BiTeaResponse<Member>

    @POST("/account/check_name")
    suspend fun checkAccountName(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/account/cancel")
    suspend fun cancelAccount(): BiTeaResponse<BiTeaEmpty>

    /**
     * Returns a RetNonce. authorize returns a RetAuth, and each is its own POST.
     */
    @POST("/account/nonce")
    suspend fun getNonce(@Body param: JSONObject): BiTeaResponse<RetNonce>

    @POST("/account/authorize")
    suspend fun authorize(@Body param: JSONObject): BiTeaResponse<RetAuth>

    @POST("/account/login")
    suspend fun login(@Body param: JSONObject): BiTeaResponse<LoginResponse>

    @POST("/member/profile")
    suspend fun getMemberProfile(@Body param: JSONObject): BiTeaResponse<MyProfileDetail>

    @POST("/member/update_profile")
    suspend fun updateMemberProfile(@Body param: JSONObject): BiTeaResponse<Member>

    /**
     * Paged list calls put their query in the JSON body and return a PageResult.
     * fetchShieldMemberList, fetchAttrsList and fetchFansList have the same form.
     */
    @POST("/member/block_list")
    suspend fun getMyBlockList(@Body param: JSONObject): BiTeaResponse<PageResult<Member>>

    /**
     * block and block_cancel form a pair, as do follow and follow_cancel, and shield and unshield;
     * none of them returns data.
     */
    @POST("/member/block")
    suspend fun userBlock(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/member/block_cancel")
    suspend fun userBlockCancel(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/member/follow")
    suspend fun userFollow(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/member/follow_cancel")
    suspend fun userFollowCancel(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/member/shield")
    suspend fun shield(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/member/unshield")
    suspend fun unshield(@Body param: JSONObject): BiTeaResponse<BiTeaEmpty>

    @POST("/member/shield_list")
    suspend fun fetchShieldMemberList(@Body param: JSONObject): BiTeaResponse<PageResult<Member>>

    @POST("/member/atts_list")
    suspend fun fetchAttrsList(@Body param: JSONObject): BiTeaResponse<PageResult<Member>>

    @POST("/member/fans_list")
    suspend fun fetchFansList(@Body param: JSONObject): BiTeaResponse<PageResult<Member>>

    /**
     * Like emotion_posts, returns a PageResult of posts, not members.
     */
    @POST("/member/liked_posts")
    suspend fun getLikedPosts(@Body param: JSONObject): BiTeaResponse<PageResult<Post>>

    @POST("/member/emotion_posts")
    suspend fun fetchMemberEmotionPosts(@Body param: JSONObject): BiTeaResponse<PageResult<Post>>
}
