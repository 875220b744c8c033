/*
 * Reads and sets the server-side chat push switch through SettingService, which stores it as a msg
 * flag of 1 or 0. On error both calls return false, and they show a toast only for an
 * APIException.
 */
package com.live.voicebar.ui.setting.modle

import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.repository.BaseRepository
import com.live.voicebar.ktx.showErrorToast
import org.json.JSONObject
import unnamed.SettingService
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SettingRepository @Inject constructor() : BaseRepository() {
    private val service : SettingService by lazy { createService(SettingService::class.java) }

    suspend fun getChatPushEnable() = safeApiCall({
        val jsonObject = JSONObject()
        val biTeaResponse = service.getChatPush(jsonObject)
        // A null body or a missing msg key reads as 0, so only exactly 1 reports the switch as on.
        val getMsg = biTeaResponse.get() as JSONObject?
        return@safeApiCall getMsg?.optInt("msg",0) == 1
    }, {
        if (it is APIException){
            showErrorToast(it)
        }
        return@safeApiCall false
    })
    suspend fun setChatPushEnable(enable: Boolean) = safeApiCall ({
        val jsonObject = JSONObject()
        // Encodes the Boolean as msg 1 or 0, which getChatPushEnable reads back; the reply body is
        // fetched but ignored.
        jsonObject.put("msg",if (enable) 1 else 0)
        service.setChatPush(jsonObject).get()
        return@safeApiCall true
    },{
        if (it is APIException){
            showErrorToast(it)
        }
        return@safeApiCall false
    })
}
