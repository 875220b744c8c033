/*
 * Subscribes to the app event channel and runs the given block in the caller's scope for each
 * follow-change payload whose tag passes the filter.
 */
package com.live.voicebar.ui.tabs.emotion.subtab

import androidx.framework.channel.eventChannel

import com.live.voicebar.event.FollowChangedEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume

class EmotionIndexFragmentOnViewCreatedInlinedReceiveEventDefaultClosure(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(payload: Any) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // consume cancels the subscription when the loop ends or throws.
        eventChannel().openSubscription().consume { for (event in this) {
            if (event.payload is FollowChangedEvent) {
                // An empty tag array accepts every tag.
                if (tags.isEmpty() || tags.contains(event.tags)) {
                    block(scope, event.payload)
                }
            }
        } }
    }
}
