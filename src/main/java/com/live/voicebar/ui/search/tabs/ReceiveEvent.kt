/*
 * Listens on the event channel and runs the given handler for each MemberEvent whose tag is
 * accepted.
 */
package com.live.voicebar.ui.search.tabs

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.MemberEvent

internal suspend inline fun CoroutineScope.receiveEvent(
    tags: Array<out String>,
    crossinline block: suspend CoroutineScope.(MemberEvent) -> Unit
) {
    // consume cancels the subscription once the loop ends or the handler throws.
    eventChannel().openSubscription().consume { for (message in this) {
        if (message.event is MemberEvent) {
            // An empty tag array accepts every tag; otherwise only listed tags pass.
            if (tags.isEmpty() || tags.contains(message.tag)) {
                block(message.event as MemberEvent)
            }
        }
    } }
}
