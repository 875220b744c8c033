/*
 * A Retrofit interface of suspend POST calls for the search page. Each call returns a
 * BiTeaResponse that wraps one page of results. The keyword searches take a JSON body, while the
 * two recommendation calls send no body.
 */
package unnamed

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.Topic
import com.live.voicebar.api.model.PageResult
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Search by keyword ("kw", paged by "cursor") over topics, members, posts, tokens and
 * collections, and the topics recommended on the search page.
 */
interface SearchService {
    /**
     * The topics recommended on the search page before anything is typed.
     */
    @POST("/search/topic_rec")
    suspend fun getTopicRec(): BiTeaResponse<PageResult<Topic>>

    /**
     * The recommended topics shown scrolling in a marquee, in the same page shape.
     */
    @POST("/search/marquee_topic_rec")
    suspend fun getSearchMarqueeTopicRec(): BiTeaResponse<PageResult<Topic>>

    /**
     * Each keyword search takes the same body, its keyword and paging cursor, and differs only in
     * path and result type.
     */
    @POST("/search/topic")
    suspend fun getTopicList(@Body param: JSONObject): BiTeaResponse<PageResult<Topic>>

    @POST("/search/member")
    suspend fun getMemberList(@Body param: JSONObject): BiTeaResponse<PageResult<Member>>

    @POST("/search/post")
    suspend fun getPostList(@Body param: JSONObject): BiTeaResponse<PageResult<Post>>

    @POST("/search/token")
    suspend fun getSearchTokenList(@Body param: JSONObject): BiTeaResponse<PageResult<BitToken>>

    @POST("/search/collection")
    suspend fun getCollectionList(@Body param: JSONObject): BiTeaResponse<PageResult<Collection>>
}
