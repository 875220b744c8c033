/*
 * Wraps the search endpoints of SearchService as suspend functions that return paged results. All
 * methods share one service, created lazily on first use. Each keyword search builds a JSON body
 * holding "cursor" and "kw" and passes it to the matching service method. The two recommendation
 * calls take no input. Token, collection and recommendation queries go through apiCall. Topic,
 * member and post searches go through safeApiCall with a block that yields null, which is why
 * their results are nullable.
 */
package com.live.voicebar.api.repository

import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.Topic
import com.live.voicebar.api.model.PageResult
import org.json.JSONObject
import unnamed.SearchService

class SearchRepository : BaseRepository() {

    /**
     * Built on first access, so createService runs once per repository instance.
     */
    private val service by lazy {
        createService(SearchService::class.java)
    }

    suspend fun getTopicRec(): PageResult<Topic> {
        return apiCall {
            service.getTopicRec().get()
        }
    }

    suspend fun getSearchTokenList(key: String, nextCursor: String): PageResult<BitToken> {
        return apiCall {
            // nextCursor is sent unchanged, so pass the cursor from the previous page to continue
            // the same kw search.
            val search = JSONObject()
            search.put("cursor", nextCursor)
            search.put("kw", key)
            service.getSearchTokenList(search).get()
        }
    }

    suspend fun getSearchMarqueeTopicRec(): PageResult<Topic> {
        return apiCall {
            (service.getSearchMarqueeTopicRec()).get()
        }
    }

    suspend fun getTopicList(key: String, nextCursor: String): PageResult<Topic>? {
        return safeApiCall(
            {
                val search = JSONObject()
                search.put("cursor", nextCursor)
                search.put("kw", key)
                service.getTopicList(search).get()
            }, {
                // The second block given to safeApiCall returns null, so callers must handle a
                // null page.
                null
            }
        )
    }

    suspend fun getMemberList(key: String, nextCursor: String): PageResult<Member>? {
        return safeApiCall(
            {
                val search = JSONObject()
                search.put("cursor", nextCursor)
                search.put("kw", key)
                service.getMemberList(search).get()
            }, {
                null
            }
        )
    }

    suspend fun getPostList(key: String, nextCursor: String): PageResult<Post>? {
        return safeApiCall(
            {
                val search = JSONObject()
                search.put("cursor", nextCursor)
                search.put("kw", key)
                service.getPostList(search).get()
            }, {
                null
            }
        )
    }

    suspend fun getCollectionList(key: String, nextCursor: String): PageResult<Collection> {
        // Unlike the topic, member and post searches, this goes through apiCall with no null
        // block, so its return type is non-null.
        return apiCall {
            val search = JSONObject()
            search.put("cursor", nextCursor)
            search.put("kw", key)
            service.getCollectionList(search).get()
        }
    }
}
