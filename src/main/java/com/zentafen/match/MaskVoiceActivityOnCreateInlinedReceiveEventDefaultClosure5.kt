package com.zentafen.match

import androidx.framework.channel.a
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.MatchExitEvent as v32

// Passes every channel event of type v32 to the block, filtered by tag unless no tags are given.
class MaskVoiceActivityOnCreateInlinedReceiveEventDefaultClosure5(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(v32) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This loop suspends for as long as the channel stays open, handling events in arrival
        // order.
        a().openSubscription().consume { for (event in this) {
            // An empty tags array lets every v32 event through; otherwise the event's tag must
            // match one entry exactly.
            if (event.a() is v32 && (tags.isEmpty() || event.b() in tags)) {
                block(scope, event.a() as v32)
            }
        } }
    }
}
