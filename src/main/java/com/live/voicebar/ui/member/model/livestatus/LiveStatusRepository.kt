/*
 * Two suspend lookups each build a JSON body, call the lazily created, shared service inside
 * safeApiCall, unwrap the reply with get() and return one field. Each fallback logs the exception
 * and yields null, and the recommend lookup also shows an error toast.
 */
package com.live.voicebar.ui.member.model.livestatus

import android.util.Log
import com.live.voicebar.api.entity.LiveRoomStatusRet
import com.live.voicebar.api.entity.SimpleLiveRoomDetailRet
import com.live.voicebar.api.repository.BaseRepository
import com.live.voicebar.ktx.showErrorToast
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONArray
import org.json.JSONObject
import unnamed.LiveStatusService

/**
 * 用户是否在直播间内的信息
 */
@Singleton
class LiveStatusRepository @Inject constructor() : BaseRepository() {
    /**
     * createService runs only when a lookup first reads service.
     */
    private val serviceLazy = lazy {
        createService(LiveStatusService::class.java)
    }
    private val service by serviceLazy

    suspend fun getUsersInRoomStatus(midList: List<Long>?) =
            safeApiCall(call = {
                val body = JSONObject().also {
                    // A null midList still sends an empty array: null gives {"mids":[]}, while
                    // listOf(1, 2) gives {"mids":[1,2]}.
                    val array = JSONArray()
                    midList?.forEach {
                        array.put(it)
                    }

                    it.put("mids", array)
                }

                service.getLiveRoomStatus(body)
                        .takeIf { it != null }
                        ?.get().let {
                            it?.dataMap
                        }
            }, defaultValue = { e ->
                Log.e("LiveStatusRepository", "getUsersInRoomStatus crash : ${e.message}")
                null
            })

    /**
     * Sends an empty JSON object as the body.
     */
    suspend fun getRecommendRoom() =
            safeApiCall(call = {
                service.getRecommendRoom(JSONObject())
                        .takeIf { it != null }
                        ?.get().let {
                            it?.roomDetail
                        }

            }, defaultValue = { e ->
                showErrorToast(e)
                Log.e("LiveStatusRepository", "getUsersInRoomStatus crash : ${e.message}")
                null
            })
}
