/*
 * Listens on the shared event channel and runs block on the given scope for each MatchEvent whose
 * tag is accepted.
 */
package com.zentafen.match

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.MatchEvent

class MatchActivityInitReceiverInlinedReceiveEventDefaultClosure(
    val tags: Array<String>,
    val block: suspend CoroutineScope.(event: MatchEvent) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An empty tag list accepts events with any tag
        eventChannel().openSubscription().consume { for (message in this) {
            if (message.event is MatchEvent && (tags.isEmpty() || tags.contains(message.tag))) {
                scope.block(message.event as MatchEvent)
            }
        } }
    }
}
