/*
 * Subscribes to the event channel and hands each NewMessageEvent payload with an allowed tag to
 * block, which runs in the caller's scope.
 */
package com.live.voicebar.voicelive.ui.room

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.NewMessageEvent

/** 监听消息事件，按 tag 过滤后分发出去 */
class VoiceLiveRoomAtyOnReceiveChatMsgInlinedReceiveEventDefaultClosure(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(Any) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // consume cancels the subscription when the loop ends or throws.
        eventChannel().openSubscription().consume { for (it in this) {
            if (it.data() is NewMessageEvent) {
                // An empty tags array accepts every tag.
                if (tags.isEmpty() || tags.contains(it.tag())) {
                    scope.block(it.data())
                }
            }
        } }
    }
}
