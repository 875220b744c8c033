package com.zentafen.match

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.MatchTimeEvent

// Passes every channel event of type MatchTimeEvent to the block, filtered by tag unless no tags are given.
class MaskVoiceActivityOnCreateInlinedReceiveEventDefaultClosure3(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(MatchTimeEvent) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This loop suspends for as long as the channel stays open, handling events in arrival
        // order.
        eventChannel().openSubscription().consume { for (event in this) {
            // An empty tags array lets every MatchTimeEvent event through; otherwise the event's tag must
            // match one entry exactly.
            if (event.event is MatchTimeEvent && (tags.isEmpty() || event.tag in tags)) {
                block(scope, event.event as MatchTimeEvent)
            }
        } }
    }
}
