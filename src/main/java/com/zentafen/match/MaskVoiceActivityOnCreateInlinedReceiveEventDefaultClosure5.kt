package com.zentafen.match

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.MatchExitEvent

// Passes every channel event of type MatchExitEvent to the block, filtered by tag unless no tags are given.
class MaskVoiceActivityOnCreateInlinedReceiveEventDefaultClosure5(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(MatchExitEvent) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This loop suspends for as long as the channel stays open, handling events in arrival
        // order.
        eventChannel().openSubscription().consume { for (event in this) {
            // An empty tags array lets every MatchExitEvent event through; otherwise the event's tag must
            // match one entry exactly.
            if (event.event is MatchExitEvent && (tags.isEmpty() || event.tag in tags)) {
                block(scope, event.event as MatchExitEvent)
            }
        } }
    }
}
