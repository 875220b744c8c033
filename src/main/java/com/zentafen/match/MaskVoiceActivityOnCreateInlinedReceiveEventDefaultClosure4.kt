package com.zentafen.match

import androidx.framework.channel.a
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.MatchEndingEvent as s25

// Passes every channel event of type s25 to the block, filtered by tag unless no tags are given.
class MaskVoiceActivityOnCreateInlinedReceiveEventDefaultClosure4(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(s25) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This loop suspends for as long as the channel stays open, handling events in arrival
        // order.
        a().openSubscription().consume { for (event in this) {
            // An empty tags array lets every s25 event through; otherwise the event's tag must
            // match one entry exactly.
            if (event.a() is s25 && (tags.isEmpty() || event.b() in tags)) {
                block(scope, event.a() as s25)
            }
        } }
    }
}
