/*
 * Suspend closure that sends a prebuilt push-token JSON body, unchanged, to the Paladin register
 * endpoint.
 */
package com.live.voicebar.message

import com.live.voicebar.api.HttpEngine
import com.live.voicebar.initializer.logger
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import unnamed.PaladinApi

internal class PaladinRegisterPushTokenClosure(
    private val json: JSONObject
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val service = HttpEngine.createService(PaladinApi::class.java)
            service.registerPushToken(json)
        } catch (e: Exception) {
            // Only the exception message is logged, and it may be null. The stack trace is then
            // printed, and the failure is not rethrown.
            logger.d("Paladin-Cheers", e.message)
            e.printStackTrace()
        }
    }
}
