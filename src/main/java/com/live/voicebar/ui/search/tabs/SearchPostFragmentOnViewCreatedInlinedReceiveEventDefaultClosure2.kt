package com.live.voicebar.ui.search.tabs

import androidx.framework.channel.channel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.ChannelPayload

/**
 * Receives channel events and hands every [ChannelPayload] whose tag matches [tags]
 * (or any tag when [tags] is empty) to [block].
 */
class SearchPostFragmentOnViewCreatedInlinedReceiveEventDefaultClosure2(
    val tags: Array<String>,
    val block: suspend CoroutineScope.(Any) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        channel().openSubscription().consume { for (event in this) {
            val payload = event.payload
            // Events whose payload is not a ChannelPayload are dropped before the tag check,
            // whatever their tag.
            if (payload !is ChannelPayload) {
                continue
            }
            if (tags.isEmpty() || tags.contains(event.tag)) {
                // The block runs inside the loop, so a slow block delays reading later events.
                scope.block(payload)
            }
        } }
    }
}
