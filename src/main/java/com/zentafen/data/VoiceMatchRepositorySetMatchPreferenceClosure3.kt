/*
 * Error handler that toasts APIException failures and ignores any other throwable without
 * rethrowing it.
 */
package com.zentafen.data

import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.toastError

internal class VoiceMatchRepositorySetMatchPreferenceClosure3 : suspend (Throwable) -> Unit {

    override suspend fun invoke(e: Throwable) {
        if (e is APIException) {
            toastError(e)
        }
    }
}
