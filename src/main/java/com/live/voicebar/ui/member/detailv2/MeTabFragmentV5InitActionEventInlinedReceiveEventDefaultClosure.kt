package com.live.voicebar.ui.member.detailv2

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import unnamed.ActionEvent

/**
 * Listens on the shared event channel and passes every [ActionEvent] whose tag
 * is one of [tags] (or any tag, when [tags] is empty) to [block].
 */
class MeTabFragmentV5InitActionEventInlinedReceiveEventDefaultClosure(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(ActionEvent) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The loop suspends until the next message and only ends when the subscription is closed,
        // so this never returns while the channel stays open.
        val subscription = eventChannel().openSubscription()
        try {
            for (message in subscription) {
                val event = message.event
                if (event is ActionEvent) {
                    // An empty tag list means "accept every tag"; otherwise the tag has to match
                    // exactly.
                    if (tags.isEmpty() || tags.contains(message.tag)) {
                        scope.block(event)
                    }
                }
            }
        } finally {
            subscription.cancel()
        }
    }
}
