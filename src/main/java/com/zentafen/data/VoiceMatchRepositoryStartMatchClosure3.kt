package com.zentafen.data

import androidx.framework.channel.sendEvent
import com.live.voicebar.api.entity.StartMatchResp
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.toastError
import unnamed.MatchBusyEvent

/**
 * Handles errors when starting match.
 * Posts a [MatchBusyEvent] for API error -33 and toasts other API errors.
 */
internal class VoiceMatchRepositoryStartMatchClosure3 : suspend (Throwable) -> StartMatchResp? {

    override suspend fun invoke(e: Throwable): StartMatchResp? {
        if (e is APIException) {
            when (e.ret) {
                -33 -> {
                    // Code -33 posts a busy event rather than a toast, so the user sees no generic
                    // error message for it.
                    sendEvent(MatchBusyEvent())
                }

                else -> {
                    toastError(e)
                }
            }
        }
        // Every failure yields null, so callers must treat null as "match not started".
        return null
    }
}
