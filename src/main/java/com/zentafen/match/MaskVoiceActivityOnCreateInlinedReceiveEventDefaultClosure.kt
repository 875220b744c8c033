package com.zentafen.match

import androidx.framework.channel.a
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.JoinTimeoutEvent as rp6

// Passes every channel event of type rp6 to the block, filtered by tag unless no tags are given.
class MaskVoiceActivityOnCreateInlinedReceiveEventDefaultClosure(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(rp6) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The loop runs until the channel closes or the scope is cancelled, so this call suspends
        // for the collector's lifetime.
        a().openSubscription().consume { for (event in this) {
            // The type check runs first, so the cast below cannot fail; an empty tags array
            // accepts events with any tag.
            if (event.a() is rp6 && (tags.isEmpty() || event.b() in tags)) {
                block(scope, event.a() as rp6)
            }
        } }
    }
}
