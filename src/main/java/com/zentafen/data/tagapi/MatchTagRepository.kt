/*
 * Fetches recommended match tags and updates profile tags through a MatchTagService that is
 * created lazily. Each request runs through safeApiCall. When a call fails, an error toast is
 * shown only for APIException, and the method returns null.
 */
package com.zentafen.data.tagapi

import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.RecommendMatchTagInfoRet
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.repository.BaseRepository
import com.live.voicebar.ktx.showErrorToast
import org.json.JSONArray
import org.json.JSONObject
import unnamed.MatchTagService

class MatchTagRepository : BaseRepository() {

    /**
     * The service is built on the first read of service, not when the repository is constructed.
     */
    private val serviceLazy: Lazy<MatchTagService> = lazy { createService(MatchTagService::class.java) }

    val service: MatchTagService
        get() = serviceLazy.value

    suspend fun getRecommendMatchTag(): RecommendMatchTagInfoRet? = safeApiCall(
        call = { service.getRecommendMatchTag()?.get() },
        defaultValue = { e ->
            if (e is APIException) {
                e.showErrorToast()
            }
            return@safeApiCall null
        })

    suspend fun updateProfileTags(tagList: List<String>?): Member? = safeApiCall(
        call = {
            val req = JSONObject()
            val jArr = JSONArray()
            tagList?.forEach { s -> jArr.put(s) }
            req.put("tag_name_list", jArr)
            service.updateProfileTags(req)?.get()?.member
        },
        defaultValue = { e ->
            if (e is APIException) {
                e.showErrorToast()
            }
            return@safeApiCall null
        })
}
