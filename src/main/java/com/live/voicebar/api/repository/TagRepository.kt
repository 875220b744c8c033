/*
 * Fetches collections and topics from the tag service and searches both by keyword. The list
 * getters turn a missing payload into an empty list, while the two searches return a page or null
 * on any error.
 */
package com.live.voicebar.api.repository

import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.Topic
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.api.service.TagService
import org.json.JSONObject

/**
 * 话题仓库
 */
class TagRepository : BaseRepository() {

    /**
     * Built on first access, so the service is created only when a method first needs it.
     */
    private val service: TagService by lazy { createService(TagService::class.java) }

    // 获取所有合辑
    suspend fun getPostCollList(): List<Collection> {
        return safeApiCall({
            service.getPostCollList().get()?.list ?: emptyList()
        }, { emptyList() })
    }

    // 获取系统推荐的话题
    suspend fun getRecTags(): List<Topic> {
        return safeApiCall({
            service.getRecTags().get()?.list ?: emptyList()
        }, {
            emptyList()
        })
    }

    suspend fun searchNFTs(key: String?, cursor: String?): PageResult<Collection>? {
        try {
            return apiCall {
                val param = JSONObject()
                // A null cursor or keyword removes that key from the request object instead of
                // sending it.
                param.put("cursor", cursor)
                param.put("kw", key)
                return@apiCall service.searchNFTs(param).get()
            }
        } catch (e: Throwable) {
            // Every failure is logged and swallowed, so callers get null both for errors and for
            // an absent page.
            e.printStackTrace()
        }
        return null
    }

    suspend fun searchTags(key: String?, cursor: String?): PageResult<Topic>? {
        try {
            return apiCall {
                val param = JSONObject()
                param.put("cursor", cursor)
                param.put("kw", key)
                return@apiCall service.searchTags(param).get()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }
}
