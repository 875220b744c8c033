package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.MemberWrapper
import com.live.voicebar.api.entity.RecommendMatchTagInfoRet
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit-style service of the match tags: every call is a suspending POST whose body is the
 * JSONObject passed as param.
 */
interface MatchTagService {
    @POST("/match/recommend_tags")
    suspend fun getRecommendMatchTag(): BiTeaResponse<RecommendMatchTagInfoRet>?

    /** Sets the member's profile tags (tag_name_list); answers the member in its new state. */
    @POST("/member/update_profile_tags")
    suspend fun updateProfileTags(@Body param: JSONObject): BiTeaResponse<MemberWrapper>?
}
