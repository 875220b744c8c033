/*
 * Opens the bottle for the message's session through BottleService and, only after that call
 * returns, posts a ChatEvent for the same session id.
 */
package com.live.voicebar.ui.message

import androidx.framework.channel.postEvent
import com.live.voicebar.message.entity.ChatMessage
import kotlinx.coroutines.CoroutineScope
import unnamed.BottleService
import unnamed.ChatEvent

internal class ChatHelperHandleBottleOpenClosure(
    private val chatMessage: ChatMessage
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        BottleService.openBottle(chatMessage.sessionId)
        postEvent(ChatEvent(chatMessage.sessionId))
    }
}
