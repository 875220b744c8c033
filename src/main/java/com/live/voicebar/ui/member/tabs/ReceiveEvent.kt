/*
 * Forwards MemberEvent payloads from the shared event channel to block, one at a time; an empty
 * tag list accepts every tag.
 */
package com.live.voicebar.ui.member.tabs

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach
import unnamed.MemberEvent

// Keeps receiving until the subscription is closed
suspend fun CoroutineScope.receiveEvent(vararg tag: String, block: suspend CoroutineScope.(Any?) -> Unit) {
    eventChannel().openSubscription().consumeEach { event ->
        if (event.payload() is MemberEvent && (tag.isEmpty() or (event.tag() in tag))) {
            // block suspends the loop, so later events wait until it returns.
            block(event.payload())
        }
    }
}
