/*
 * Reads every event from a fresh subscription to the event channel and passes only TokenEvent
 * payloads to block, filtered by tag.
 */
package com.live.voicebar.ui.tabs.nft

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.TokenEvent

/**
 * 逐条接收频道事件，只把标签匹配的 TokenEvent 交给 block 处理
 */
class HotTokenFragmentOnViewCreatedInlinedReceiveEventDefaultClosure(
    private val tags: Array<String>,
    private val block: suspend (CoroutineScope, Any) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        eventChannel().openSubscription().consume { for (channelEvent in this) {
            if (channelEvent.event !is TokenEvent) continue
            // An empty tags array accepts events with any tag.
            if (tags.isNotEmpty() && !tags.contains(channelEvent.tag)) continue

            block(scope, channelEvent.event)
        } }
    }
}
