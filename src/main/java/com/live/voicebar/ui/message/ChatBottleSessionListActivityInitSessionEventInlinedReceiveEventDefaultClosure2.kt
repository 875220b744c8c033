/*
 * Listens on the event channel inside the given scope and hands each NewMessageEvent whose tag
 * passes the filter to the block, one at a time.
 */
package com.live.voicebar.ui.message

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import unnamed.NewMessageEvent

class ChatBottleSessionListActivityInitSessionEventInlinedReceiveEventDefaultClosure2(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(event: NewMessageEvent) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Walks every message sent on the event channel; only matching events with an accepted tag reach the block
        val subscription = eventChannel().openSubscription()
        val iterator = subscription.iterator()
        try {
            // hasNext suspends until the next message arrives; the block runs inline, so a slow
            // block delays every later event.
            while (iterator.hasNext()) {
                val msg = iterator.next()
                msg.event.let { event ->
                    if (event is NewMessageEvent) {
                        // An empty tags array accepts messages with any tag.
                        if (tags.isEmpty() || msg.tag in tags){
                            scope.block(event)
                        }
                    }
                }

            }
        } finally {
            // Runs on cancellation or a throwing block too, so the subscription is not left open.
            subscription.cancel()
        }
    }
}
