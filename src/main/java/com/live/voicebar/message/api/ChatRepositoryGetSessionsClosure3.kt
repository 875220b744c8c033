/*
 * Failure handler for the sessions request that returns null, passing an APIException to
 * showErrorToast and dropping any other throwable without printing it.
 */
package com.live.voicebar.message.api

import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.message.entity.SessionResponse

internal class ChatRepositoryGetSessionsClosure3 : suspend (Throwable) -> SessionResponse? {

    override suspend fun invoke(it: Throwable): SessionResponse? {
        if (it is APIException) {
            it.showErrorToast()
        }
        return null
    }
}
