/*
 * Singleton repository that creates or updates a user calendar entry: each method packs its
 * arguments into a JSONObject, sends it inside apiCall through the lazily built GoldenDogApi
 * service, and returns the response's userColl.
 */
package com.live.voicebar.ui.tabs.nft.goldendog

import com.live.voicebar.api.entity.GoldenDogUserItem
import com.live.voicebar.api.repository.BaseRepository
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton
import unnamed.GoldenDogApi

@Singleton
class GoldenDogRepository @Inject constructor() : BaseRepository() {
    val service by lazy { createService(GoldenDogApi::class.java) }

    suspend fun addUserCalendar(
        name: String?,
        mintTime: Long,
        isNeedRemind: Boolean,
        remark: String?,
        premint: String?,
        avatarId: Long,
    ): GoldenDogUserItem? {
        return apiCall {
            val json = JSONObject().apply {
                // With Android's JSONObject, putting a null value removes the key, so a null name,
                // remark or premint is left out of the body.
                put("name", name)
                put("mt", mintTime)
                // The flag is sent as 1 or 0.
                put("need_remind", if (isNeedRemind) 1 else 0)
                put("remark", remark)
                put("premint", premint)
                // 0 and -1 both mean no avatar; e.g. avatarId -1 sends no avatar_id key.
                if (avatarId != 0L && avatarId != -1L) put("avatar_id", avatarId)
            }
            return@apiCall service.addUserCalendar(json).get()?.userColl
        }
    }

    suspend fun updateUserCalendar(
        userCollId: Long,
        name: String?,
        mintTime: Long,
        isNeedRemind: Boolean,
        remark: String?,
        premint: String?,
        avatarId: Long
    ): GoldenDogUserItem? {
        return apiCall {
            val json = JSONObject().apply {
                // Only difference from the add body: the id of the entry to change.
                put("user_coll_id", userCollId)
                put("name", name)
                put("mt", mintTime)
                put("need_remind", if (isNeedRemind) 1 else 0)
                put("remark", remark)
                put("premint", premint)
                if (avatarId != 0L && avatarId != -1L) put("avatar_id", avatarId)
            }
            return@apiCall service.updateUserCalendar(json).get()?.userColl
        }
    }

}
