package com.zentafen.match

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.JoinTimeoutEvent

// Passes every channel event of type JoinTimeoutEvent to the block, filtered by tag unless no tags are given.
class MaskVoiceActivityOnCreateInlinedReceiveEventDefaultClosure(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(JoinTimeoutEvent) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The loop runs until the channel closes or the scope is cancelled, so this call suspends
        // for the collector's lifetime.
        eventChannel().openSubscription().consume { for (event in this) {
            // The type check runs first, so the cast below cannot fail; an empty tags array
            // accepts events with any tag.
            if (event.event is JoinTimeoutEvent && (tags.isEmpty() || event.tag in tags)) {
                block(scope, event.event as JoinTimeoutEvent)
            }
        } }
    }
}
