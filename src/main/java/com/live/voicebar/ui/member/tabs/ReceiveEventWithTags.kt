/*
 * Suspends the calling coroutine and passes FansEvent values from the shared event channel to
 * block one at a time, optionally filtered by tag.
 */
package com.live.voicebar.ui.member.tabs

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.FansEvent

suspend inline fun CoroutineScope.receiveEventWithTags(
    tags: Array<String> = emptyArray(),
    crossinline block: suspend CoroutineScope.(event: FansEvent) -> Unit
) {
    // consume cancels the subscription when the loop ends, throws or is cancelled.
    eventChannel().openSubscription().consume {
        for (elem in this) {
            if (elem.value is FansEvent) {
                // An empty tags array accepts every tag.
                if (tags.isEmpty() || tags.contains(elem.tag)) {
                    block(elem.value as FansEvent)
                }
            }
        }
    }
}
