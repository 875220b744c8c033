/*
 * Suspend closure that binds a client id, supplied when it is built, to the current member on the
 * server. Paladin records that id only if the request returns without throwing, so a failed bind
 * leaves Paladin's stored client id as it was.
 */
package com.live.voicebar.message

import com.live.voicebar.api.HttpEngine
import com.live.voicebar.initializer.logger
import com.live.voicebar.ui.auth.TokenStore
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import unnamed.PaladinApi

internal class PaladinDispatchPacketClosure(
    private val clientId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val service = HttpEngine.createService(PaladinApi::class.java)
            service.bindClientId(
                JSONObject().apply {
                    put("clientid", clientId)
                    put("mid", TokenStore.currentMemberUid)
                }.also {
                    // The log is written after the body is built and before the request is sent,
                    // so it appears even when binding then fails.
                    logger.d(
                        "Paladin-Cheers",
                        "bind clientId client is ${clientId}, mid is${TokenStore.currentMemberUid}"
                    )
                }
            )
            // Remember the client id only once the server has accepted it
            Paladin.setClientId(clientId)
        } catch (e: Exception) {
            // Exceptions are logged with their message and stack trace, then swallowed, so callers
            // get no exception from a failed bind.
            logger.d("Paladin-Cheers", "bind clientId error ${e.message}")
            e.printStackTrace()
        }
    }
}
