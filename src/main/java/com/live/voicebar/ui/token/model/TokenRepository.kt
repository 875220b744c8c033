/*
 * Wraps the token endpoints as suspend calls. Each method builds a JSONObject request body, passes
 * it to a lazily created TokenService inside BaseRepository's apiCall, and reads the reply with
 * get(). The list and detail methods return the non-null result, so anything thrown by apiCall or
 * by the !! check reaches the caller. The follow and unfollow methods catch every Exception and
 * report success as a Boolean instead. Paged methods send the caller's cursor string unchanged.
 */
package com.live.voicebar.ui.token.model

import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.api.entity.CollectionChain
import com.live.voicebar.api.entity.CollectionPrecision
import com.live.voicebar.api.entity.CollectionSortType
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.TokenDetail
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.api.repository.BaseRepository
import com.live.voicebar.ktx.showErrorToast
import org.json.JSONArray
import org.json.JSONObject
import unnamed.TokenService
import javax.inject.Inject
import javax.inject.Singleton

/**
 * As a singleton, one repository instance and its single lazily created service are shared by
 * every injection point.
 */
@Singleton
class TokenRepository @Inject constructor() : BaseRepository() {

    /**
     * The service is not created until the first request; lazy's default mode is synchronized, so
     * concurrent first calls create only one.
     */
    private val serviceLazy = lazy { createService(TokenService::class.java) }

    suspend fun fetchTokenListByIds(ids: List<String>, precision: CollectionPrecision): PageResult<BitToken>{

        return apiCall {
            JSONObject().let {
                // The List is wrapped as a JSONArray; an empty list is sent as an empty array.
                it.put("ids", JSONArray(ids))
                it.put("precision", precision.precision)
                // The !! throws a NullPointerException inside apiCall if get() returns null,
                // rather than returning null from a non-null PageResult.
                serviceLazy.value.tokensByIds(it).get()!!
            }
        }
    }

    /**
     * The request body is identical to hotTokenList's (precision, sort, chain, cursor); only the
     * endpoint differs.
     */
    suspend fun followTokenList(precision: CollectionPrecision, sort: CollectionSortType, chain: CollectionChain, cursor: String): PageResult<BitToken>{
        return apiCall {
            JSONObject().let {
                it.put("precision", precision.precision)
                it.put("sort", sort.sortType)
                it.put("chain", chain.chain)
                it.put("cursor", cursor)
                serviceLazy.value.followedTokens(it).get()!!
            }
        }
    }

    suspend fun hotTokenList(precision: CollectionPrecision, sort: CollectionSortType, chain: CollectionChain, cursor: String): PageResult<BitToken>{
        return apiCall {
            JSONObject().let {
                it.put("precision", precision.precision)
                it.put("sort", sort.sortType)
                it.put("chain", chain.chain)
                it.put("cursor", cursor)
                serviceLazy.value.hotTokens(it).get()!!
            }
        }
    }

    suspend fun tokenDetail(tokenId: String): TokenDetail {
        return apiCall {
            JSONObject().let {
                it.put("token_id", tokenId)
                serviceLazy.value.tokenDetail(it).get()!!
            }
        }
    }

    suspend fun tokenDetailHotList(tokenId: String, cursor: String): PageResult<Post> {
        return apiCall {
            JSONObject().let {
                // The token id is sent under the key "coll_id" here, while the detail and follow
                // calls use "token_id".
                it.put("coll_id", tokenId)
                it.put("cursor", cursor)
                serviceLazy.value.tokenDetailHotList(it).get()!!
            }
        }
    }

    suspend fun tokenDetailTwitterList(tokenId: String, cursor: String): PageResult<Post> {
        return apiCall {
            JSONObject().let {
                it.put("coll_id", tokenId)
                it.put("cursor", cursor)
                serviceLazy.value.tokenDetailTwitterList(it).get()!!
            }
        }
    }

    /**
     * Returns true once apiCall completes without throwing; the reply body is ignored, so no !! is
     * applied.
     */
    suspend fun tokenFollow(tokenId: String): Boolean {
        try {
            apiCall {
                JSONObject().let {
                    it.put("token_id", tokenId)
                    serviceLazy.value.followToken(it).get()
                }
            }
            return true
        } catch (e: Exception) {
            // Only APIException shows a toast; any other failure returns false without telling the
            // user.
            if (e is APIException) {
                showErrorToast(e)
            }
            return false
        }
    }

    /**
     * Same flow as tokenFollow, using the cancel endpoint.
     */
    suspend fun tokenFollowCancel(tokenId: String): Boolean {
        try {
            apiCall {
                JSONObject().let {
                    it.put("token_id", tokenId)
                    serviceLazy.value.cancelFollowToken(it).get()
                }
            }
            return true
        } catch (e: Exception) {
            if (e is APIException) {
                showErrorToast(e)
            }
            return false
        }
    }
}
