package com.zentafen.match

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.ChannelEvent
import unnamed.MaskVoiceMatchResultEvent

// Forwards every channel event of this type whose tag matches (or any tag, when none are given) to the block.
class MaskVoiceMatchActivityInitReceiverInlinedReceiveEventDefaultClosure(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(MaskVoiceMatchResultEvent) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Loops for as long as the subscription stays open, so this suspends until the scope is
        // cancelled.
        eventChannel().openSubscription().consume { for (element: ChannelEvent in this) {
            val event = element.data
            if (event is MaskVoiceMatchResultEvent) {
                // An empty tag array accepts every tag; otherwise the tag must match exactly.
                if (tags.isEmpty() || tags.contains(element.tag)) {
                    block.invoke(scope, event)
                }
            }
        } }
    }
}
