/*
 * Subscribes to the shared event channel and runs block with the given scope for each
 * CollectionUpdateEvent whose tag is listed in tags.
 */
package com.live.voicebar.ui.tabs.nft.follow

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.CollectionUpdateEvent

class FollowCollectionFragmentOnViewCreatedInlinedReceiveEventDefaultClosure(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(CollectionUpdateEvent) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // consume cancels the subscription when the loop ends or block throws, so it does not
        // outlive the caller; the loop suspends until the channel closes.
        eventChannel().openSubscription().consume { for (message in this) {
            when (message.event) {
                is CollectionUpdateEvent -> {
                    // An empty tag list accepts every event of this type
                    if (tags.isEmpty() || tags.contains(message.tag)) {
                        // The cast holds because this branch matched CollectionUpdateEvent.
                        block(scope, message.event as CollectionUpdateEvent)
                    }
                }
            }
        } }
    }
}
