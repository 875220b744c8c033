package com.live.voicebar.ui.tabs.nft

import androidx.framework.channel.eventChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import unnamed.CollectionUpdateEvent

/**
 * 接收频道事件，按标签过滤后交给处理块
 */
class TwitterCollectionFragmentOnViewCreatedInlinedReceiveEventDefaultClosure(
    private val tags: Array<String>,
    private val block: suspend CoroutineScope.(event: CollectionUpdateEvent) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Events are read in order until the subscription's channel closes; events that are not a
        // CollectionUpdateEvent are skipped.
        eventChannel.openSubscription().consume { for (it in this) {
            val event = it.event
            when (event) {
                is CollectionUpdateEvent -> {
                    // An empty tag array accepts every tag.
                    if (tags.isEmpty() || tags.contains(it.tag)) {
                        block(scope, event)
                    }
                }
            }
        } }
    }
}
