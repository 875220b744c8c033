package com.live.voicebar.ui.member.tabs

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import unnamed.ItemUpdateEvent

// Passes each matching event from the shared channel to [block]; an empty tag list accepts every tag
class NftItemContentFragmentInitCollectorInlinedReceiveEventDefaultClosure(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(ItemUpdateEvent) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Runs until the collecting scope is cancelled; events that are not ItemUpdateEvent are
        // skipped.
        val subscription = eventChannel().openSubscription()
        try {
            for (message in subscription) {
                val msg = message.event()
                if (msg is ItemUpdateEvent) {
                    // A tag must be listed exactly to match.
                    if (tags.isEmpty() || tags.contains(message.tag())) {
                        scope.block(msg)
                    }
                }
            }
        } finally {
            subscription.cancel()
        }
    }
}
