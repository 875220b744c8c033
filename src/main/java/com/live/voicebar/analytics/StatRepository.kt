/*
 * Sends a statistics JSON body by POST to /stat/action, using the service factory and safeApiCall
 * from BaseRepository.
 */
package com.live.voicebar.analytics

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.repository.BaseRepository
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

class StatRepository : BaseRepository() {
    private val service by lazy {
        createService(StatService::class.java)
    }

    /**
     * The result is what get() returns on the response; when safeApiCall falls back to
     * defaultValue, error receives the throwable and null is returned.
     */
    suspend fun action(json: JSONObject, error: (Throwable) -> Unit) = safeApiCall(
        call = { service.postAction(json).get() },
        defaultValue = {
            error(it)
            null
        }
    )

    private interface StatService {
        @POST("/stat/action")
        suspend fun postAction(@Body data: JSONObject): BiTeaResponse<BiTeaEmpty>
    }
}
