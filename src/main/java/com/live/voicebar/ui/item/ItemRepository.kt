/*
 * Exposes the item endpoints of NftApi as suspend functions. Each builds a JSONObject request
 * body, calls the endpoint and unwraps it with get() inside BaseRepository's apiCall. The like and
 * unlike calls turn the outcome into a Boolean: an APIException shows a toast, and any other
 * Exception just yields false. The read calls return apiCall's result unchanged.
 */
package com.live.voicebar.ui.item

import com.live.voicebar.api.entity.Item
import com.live.voicebar.api.entity.ItemSortType
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.api.repository.BaseRepository
import com.live.voicebar.ktx.showErrorToast
import org.json.JSONObject
import unnamed.NftApi
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ItemRepository @Inject constructor() : BaseRepository() {
    /**
     * Created on first use through serviceOf and then reused by this singleton for every request.
     */
    private val service by lazy { createService(NftApi::class.java) }

    suspend fun addItemLike(itemId: String): Boolean {
        try {
            apiCall {
                serviceOf().addItemLike(JSONObject().apply { put("item_id", itemId) }).get()
            }
            // Reached only when apiCall completes without throwing.
            return true
        } catch (e: Exception) {
            if (e is APIException) {
                e.showErrorToast()
            }
        }
        // Returned after any caught Exception, whether or not a toast was shown.
        return false
    }

    suspend fun delItemLike(itemId: String): Boolean {
        try {
            apiCall {
                serviceOf().deleteItemLike(JSONObject().apply { put("item_id", itemId) }).get()
            }
            return true
        } catch (e: Exception) {
            if (e is APIException) {
                e.showErrorToast()
            }
        }
        return false
    }

    suspend fun getItemDetail(itemId: String): Item? {
        return apiCall {
            // The safe call yields null when get() returns no response body.
            serviceOf().getItemDetail(JSONObject().apply { put("item_id", itemId) }).get()?.item
        }
    }

    suspend fun getItemLikeList(cursor: String): PageResult<Item>? {
        return apiCall {
            serviceOf().getItemLikeList(JSONObject().apply { put("cursor", cursor) }).get()
        }
    }

    suspend fun getItemListByMid(
        mid: Long,
        sort: ItemSortType,
        keyword: String,
        cursor: String
    ): PageResult<Item>? {
        return apiCall {
            serviceOf().getItemListByMid(JSONObject().apply {
                // The member id is sent under the "uid" key.
                put("uid", mid)
                // The enum is sent as its sortType value, not its name.
                put("sort", sort.sortType)
                put("kw", keyword)
                put("cursor", cursor)
            }).get()
        }
    }

    suspend fun getNftAvatarList(cursor: String): PageResult<Item>? {
        return apiCall {
            serviceOf().getItemListForAvatar(JSONObject().apply { put("cursor", cursor) }).get()
        }
    }

    private fun serviceOf(): NftApi {
        return service
    }
}
