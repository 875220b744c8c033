/*
 * Suspend loop that subscribes to the shared event channel and passes each SecondReceivedEvent
 * whose tag passes the filter to the receiver, together with the calling scope. It runs until the
 * subscription closes or the coroutine is cancelled.
 */
package com.live.voicebar.ui.main

import androidx.framework.channel.eventChannel

import kotlinx.coroutines.CoroutineScope

import unnamed.SecondReceivedEvent

class MainActivityInitReceiverInlinedReceiveEventDefaultClosure2(
    private val tags: Array<String>,
    private val receiver: suspend CoroutineScope.(Any?) -> Unit
) : suspend (CoroutineScope) -> Unit {
    // Forwards events of this type whose tag matches; no tags means every tag matches
    override suspend fun invoke(scope: CoroutineScope) {
        val subscription = eventChannel().openSubscription()
        try {
            for (chanEvent in subscription) {
                // Events of any other type are dropped without notice.
                if (!(chanEvent.event is SecondReceivedEvent)) {
                    continue
                }
                if (tags.isEmpty() || tags.any { tag -> chanEvent.tag == tag }) {
                    receiver.invoke(scope, chanEvent.event)
                }
            }
        } finally {
            // The finally block releases the subscription even when the loop ends through
            // cancellation or a receiver exception.
            subscription.cancel()
        }
    }
}
