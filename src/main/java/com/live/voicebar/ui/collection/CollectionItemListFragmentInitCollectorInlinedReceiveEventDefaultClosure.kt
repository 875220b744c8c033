/*
 * Reads the shared event channel until the calling coroutine ends and passes each tag-matching
 * ItemUpdateEvent to the given block.
 */
package com.live.voicebar.ui.collection

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import unnamed.ItemUpdateEvent

class CollectionItemListFragmentInitCollectorInlinedReceiveEventDefaultClosure(
    val tags: Array<String>,
    val block: suspend CoroutineScope.(ItemUpdateEvent) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Events whose payload is not an ItemUpdateEvent are skipped.
        val subscription = eventChannel().openSubscription()
        try {
            for (e in subscription) {
                if (e.payload !is ItemUpdateEvent) continue
                // An empty tags array means no filtering, so every ItemUpdateEvent reaches the
                // block.
                if (tags.isEmpty() || e.tag in tags) {
                    block(scope, e.payload as ItemUpdateEvent)
                }
            }
        } finally {
            // Runs on every exit, whether cancellation or an exception thrown by the block, so the
            // subscription never outlives the collector.
            subscription.cancel()
        }
    }
}
