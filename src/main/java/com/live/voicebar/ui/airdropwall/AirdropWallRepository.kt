/*
 * Repository for the airdrop wall that sends each request to AirdropWallService through
 * BaseRepository's apiCall. Each method puts its ids or cursor into a JSONObject body, makes the
 * call and unwraps the response. Only seckill catches failures itself; the other methods leave
 * error handling to apiCall and their callers.
 */
package com.live.voicebar.ui.airdropwall

import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.repository.BaseRepository
import com.live.voicebar.ktx.showErrorToast
import org.json.JSONObject
import unnamed.AirdropWallService
import javax.inject.Inject
import javax.inject.Singleton

/**
 * @Description 空投墙
 */

@Singleton
class AirdropWallRepository @Inject constructor() : BaseRepository() {
    /**
     * Built on first use and then reused by every call on this singleton.
     */
    private val service by lazy { createService(AirdropWallService::class.java) }

    suspend fun fetchAirdropWallMemberInfo() = apiCall {
        // Returns only the member field of the response, or null if get() yields null.
        service.fetchAirdropWallMemberInfo().get()?.member
    }

    /**
     * Any Exception, from apiCall or the request, is printed and becomes false. Only an
     * APIException also shows an error toast. A null body or a missing is_success also gives
     * false.
     */
    suspend fun seckill(goodsId: Long) = try {
        apiCall {
            service.seckill(JSONObject().apply {
                put("goods_id", goodsId)
            }).get()?.optBoolean("is_success") ?: false
        }
    } catch (e: Exception) {
        e.printStackTrace()
        if (e is APIException) {
            e.showErrorToast()
        }
        false
    }

    /**
     * The result is discarded, and errors are not caught here, unlike seckill.
     */
    suspend fun checkTask(goodsId: Long, taskId: Long) {
        apiCall {
            service.checkTask(JSONObject().apply {
                put("goods_id", goodsId)
                put("task_id", taskId)
            }).get()
        }
    }

    /**
     * The cursor is sent exactly as given, so the caller owns the paging position.
     */
    suspend fun fetchGoodsList(cursor: String) = apiCall {
        service.fetchGoodsList(JSONObject().apply {
            put("cursor", cursor)
        }).get()
    }

    suspend fun fetchMyOrderList(cursor: String) = apiCall {
        service.fetchMyOrderList(JSONObject().apply {
            put("cursor", cursor)
        }).get()
    }

    suspend fun fetchGoodsDetail(goodsId: Long) = apiCall {
        val response = service.fetchGoodsDetail(JSONObject().apply {
            put("goods_id", goodsId)
        }).get()
        // Only the goods field is returned, or null when the response is null.
        response?.goods
    }

    suspend fun fetchGoodsHistoryList(cursor: String) = apiCall {
        service.fetchGoodsHistoryList(JSONObject().apply {
            put("cursor", cursor)
        }).get()
    }

    /**
     * Sends no body and returns nothing to the caller.
     */
    suspend fun deleteTwitterInfo() {
        apiCall {
            service.deleteTwitterInfo()
        }
    }

    suspend fun submitOrderInfo(
        orderId: String,
        address: String,
        discord: String,
        twitter: String,
    ) {
        apiCall {
            // All four values go into one body as given, with no checks on empty strings.
            service.submitOrderInfo(JSONObject().apply {
                put("order_id", orderId)
                put("address", address)
                put("discord", discord)
                put("twitter", twitter)
            }).get()
        }
    }
}
