/*
 * Subscribes to the event channel and hands each ReviewEvent to block with the given scope when
 * tags is empty or contains the message tag.
 */
package com.live.voicebar.ui.detail

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.ReviewEvent

/**
 * 接收 ReviewEvent，tags 为空时不按 tag 过滤
 */
class PostDetailActivityOnCreateInlinedReceiveEventDefaultClosure2(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(ReviewEvent) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        eventChannel().openSubscription().consume { for (message in this) {
            if (message.event is ReviewEvent) {
                if (tags.isEmpty() || message.tag in tags) {
                    // block runs inside the loop, so the next message is not read until it
                    // returns.
                    block(scope, message.event as ReviewEvent)
                }
            }
        } }
    }
}
