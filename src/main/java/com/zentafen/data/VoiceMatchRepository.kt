/*
 * Fetches and updates voice-match state through VoiceMatchService, running every request inside
 * BaseRepository's safeApiCall with a request block and a failure block. Shown failure blocks
 * raise a toast only when the error is an APIException; other errors pass silently. On failure,
 * getMatchHomepageInfo, maskMatchPreCheck and maskUncover return null, so callers must handle a
 * missing response. Request bodies are built as a new JSONObject inside the request block on each
 * call.
 */
package com.zentafen.data

import com.live.voicebar.api.entity.MaskPreCheckResp
import com.live.voicebar.api.entity.MaskUncoverResp
import com.live.voicebar.api.entity.MatchHomepageResp
import com.live.voicebar.api.entity.StartMatchResp
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.repository.BaseRepository
import com.live.voicebar.ktx.showErrorToast
import org.json.JSONObject
import unnamed.VoiceMatchService

class VoiceMatchRepository : BaseRepository() {

    /**
     * Created on first access through lazy and then cached, so every method of one repository
     * shares the same service instance.
     */
    internal val service: VoiceMatchService by lazy(VoiceMatchRepositoryServiceClosure2)

    suspend fun getMatchHomepageInfo(): MatchHomepageResp? {
        return safeApiCall(
            {
                return@safeApiCall service.getMatchHomepageInfo().get()
            }, {
                if (it is APIException) {
                    it.showErrorToast()
                }
                return@safeApiCall null
            }
        )
    }

    /**
     * Nothing is returned, so callers cannot tell from this method whether the preference was
     * stored.
     */
    suspend fun setMatchPreference(expectGender: Int) {
        safeApiCall(
            VoiceMatchRepositorySetMatchPreferenceClosure2(expectGender, this),
            VoiceMatchRepositorySetMatchPreferenceClosure3()
        )
    }

    suspend fun startMatch():StartMatchResp? {
        return safeApiCall(
            {
                return@safeApiCall service.startMatch().get()
            },
            VoiceMatchRepositoryStartMatchClosure3()
        )
    }

    /**
     * Sends type and dur under the keys "type" and "dur". The call returns nothing, and a failure
     * has no visible effect beyond the toast for an APIException.
     */
    suspend fun cancelMatch(type: Int, dur: Long) {
        safeApiCall(
            {
                val jsonObject = JSONObject()
                jsonObject.put("type", type)
                jsonObject.put("dur", dur)
                return@safeApiCall service.cancelMatch(jsonObject)
            }, {
                if (it is APIException) {
                    it.showErrorToast()
                }
            }
        )
    }

    suspend fun hangUp(data: JSONObject) {
        safeApiCall(
            {
                return@safeApiCall service.hangUp(data)
            }, {
                if (it is APIException) {
                    it.showErrorToast()
                }
            }
        )
    }

    suspend fun maskMatchPreCheck(): MaskPreCheckResp? {
        return safeApiCall(
            {
                return@safeApiCall service.maskMatchPreCheck().get()
            }, {
                if (it is APIException) {
                    it.showErrorToast()
                }
                return@safeApiCall null
            }
        )
    }

    /**
     * otherMid and dur are sent as "objectmid" and "until_offmask_dur".
     */
    suspend fun maskUncover(channelName: String, isCountDown: Int, otherMid: Long, dur: Long): MaskUncoverResp? {
        return safeApiCall(
            {
                val jsonObject = JSONObject()
                jsonObject.put("channel_name", channelName)
                // Only isCountDown == 1 selects "window". Any other value, for example 0 or 2,
                // selects "button".
                jsonObject.put("position", if (isCountDown == 1) "window" else "button")
                jsonObject.put("objectmid", otherMid)
                jsonObject.put("until_offmask_dur", dur)
                return@safeApiCall service.maskUncover(jsonObject).get()
            }, {
                if (it is APIException) {
                    it.showErrorToast()
                }
                return@safeApiCall null
            }
        )
    }
    
}
