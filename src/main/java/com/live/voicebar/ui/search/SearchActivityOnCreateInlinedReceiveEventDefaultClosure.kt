package com.live.voicebar.ui.search

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach
import unnamed.CollectionUpdateEvent

/**
 * Filters the shared event channel down to CollectionUpdateEvent payloads, optionally limited to certain
 * tags.
 */
class SearchActivityOnCreateInlinedReceiveEventDefaultClosure(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(CollectionUpdateEvent) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Passes on every event of the wanted type whose tag is listed; no tags accepts any tag
        eventChannel().openSubscription().consumeEach { event ->
            if (event.payload is CollectionUpdateEvent) {
                if (tags.isEmpty() || tags.contains(event.tag)) {
                    scope.block(event.payload as CollectionUpdateEvent)
                }
            }
        }
    }
}
