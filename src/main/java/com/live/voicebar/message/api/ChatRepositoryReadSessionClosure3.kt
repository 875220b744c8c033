/*
 * Failure handler for readSession that returns null and passes an APIException to showErrorToast,
 * leaving any other throwable unprinted.
 */
package com.live.voicebar.message.api

import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast

internal class ChatRepositoryReadSessionClosure3 : suspend (Throwable) -> BiTeaEmpty? {

    override suspend fun invoke(it: Throwable): BiTeaEmpty? {
        if (it is APIException) {
            it.showErrorToast()
        }
        return null
    }
}
