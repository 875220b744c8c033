/*
 * Failure handler for readAllMsg that prints the trace, passes an APIException to showErrorToast
 * and returns false, the counterpart of true on success.
 */
package com.live.voicebar.message.api

import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast

internal class ChatRepositoryReadAllMsgClosure3 : suspend (Throwable) -> Boolean {

    override suspend fun invoke(it: Throwable): Boolean {
        it.printStackTrace()
        if (it is APIException) {
            it.showErrorToast()
        }
        return false
    }
}
