/*
 * Suspend block that asks the bottle service to open an anonymous self session for one bottle
 * session id.
 */
package com.live.voicebar.ui.bottle.net

import com.live.voicebar.message.entity.BottleOpenSelfSessionRet
import org.json.JSONObject

internal class BottleRepositoryOpenBottleAnonymousSelfClosure2(
    private val bottleSessionId: Long,
    private val repository: BottleRepository,
) : suspend () -> BottleOpenSelfSessionRet? {
    override suspend fun invoke(): BottleOpenSelfSessionRet? {
        val request = JSONObject().apply {
            put("bottle_session_id", bottleSessionId)
        }
        // The result of the service call's get() is returned unchanged, including null.
        return repository.service.openBottleAnonymousSelf(request).get()
    }
}
