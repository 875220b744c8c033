package com.live.voicebar.ui.main

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import unnamed.SystemEvent

// Hands every SystemEvent from the event channel to block when its tag is listed, or always when no tags are given.
class MainActivityInitReceiverInlinedReceiveEventDefaultClosure8(
    val tags: Array<String>,
    val block: suspend CoroutineScope.(SystemEvent) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val subscription = eventChannel().openSubscription()
        try {
        for (wrapper in subscription) {
            // The cast below is guarded by the is-test; other event types and unlisted tags are
            // skipped, and the loop keeps going.
            if (wrapper.event() is SystemEvent && (tags.isEmpty() || tags.contains(wrapper.tag()))) {
                // block is awaited inline, so a slow block delays every later event.
                block(scope, wrapper.event() as SystemEvent)
            }
        }
        } finally {
            subscription.cancel()
        }
    }
}
