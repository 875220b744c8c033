/*
 * Listens on the event channel and passes each FollowChangedEvent whose tag is in tags to block,
 * or every one when tags is empty.
 */
package com.live.voicebar.ui.detail

import androidx.framework.channel.eventChannel
import com.live.voicebar.event.FollowChangedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume

/**
 * 接收 FollowChangedEvent，tags 为空时不按 tag 过滤
 */
class PostDetailActivityOnCreateInlinedReceiveEventDefaultClosure(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(FollowChangedEvent) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // consume cancels the subscription once the loop exits, whether it ends normally, throws
        // or is cancelled.
        eventChannel().openSubscription().consume { for (message in this) {
            if (message.event is FollowChangedEvent) {
                if (tags.isEmpty() || message.tag in tags) {
                    block(scope, message.event as FollowChangedEvent)
                }
            }
        } }
    }
}
