/*
 * Failure handler for the match card request that prints the stack trace and returns null in place
 * of a card.
 */
package com.live.voicebar.message.api

import com.live.voicebar.api.entity.ChatMatchIntroduceInfo
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast

internal class ChatRepositoryGetSessionMatchCardClosure3 : suspend (Throwable) -> ChatMatchIntroduceInfo? {

    override suspend fun invoke(it: Throwable): ChatMatchIntroduceInfo? {
        it.printStackTrace()
        // Only an APIException is passed to showErrorToast.
        if (it is APIException) {
            it.showErrorToast()
        }
        return null
    }
}
