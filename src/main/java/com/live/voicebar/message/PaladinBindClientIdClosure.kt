/*
 * Suspend closure that posts the current Paladin client id and member uid to the bind endpoint,
 * and logs rather than throws on failure.
 */
package com.live.voicebar.message

import com.live.voicebar.api.HttpEngine
import com.live.voicebar.initializer.logger
import com.live.voicebar.ui.auth.TokenStore
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import unnamed.PaladinApi

internal class PaladinBindClientIdClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val service = HttpEngine.createService(PaladinApi::class.java)
            service.bindClientId(
                JSONObject().apply {
                    // Paladin.clientId is read when the closure runs, not when it is built, so
                    // whatever id is stored at that moment gets bound.
                    put("clientid", Paladin.clientId)
                    put("mid", TokenStore.currentMemberUid)
                }
            )
        } catch (e: Exception) {
            // Exceptions are logged and swallowed here, so the invoking coroutine does not fail on
            // a bad request.
            logger.d("Paladin-Cheers", "bindClientId error $e")
        }
    }
}
