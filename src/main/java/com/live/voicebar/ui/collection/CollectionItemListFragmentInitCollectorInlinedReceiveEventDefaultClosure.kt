package com.live.voicebar.ui.collection

import androidx.framework.channel.a
import kotlinx.coroutines.CoroutineScope
import unnamed.ItemRefreshEvent

class CollectionItemListFragmentInitCollectorInlinedReceiveEventDefaultClosure(
    val tags: Array<String>,
    val block: suspend CoroutineScope.(ItemRefreshEvent) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Events whose payload is not an ItemRefreshEvent are skipped.
        for (e in a().openSubscription()) {
            if (e.payload !is ItemRefreshEvent) continue
            // An empty tag array accepts every event; otherwise only events whose tag matches one
            // of the tags reach the block.
            if (tags.isEmpty() || e.tag in tags) {
                block(scope, e.payload as ItemRefreshEvent)
            }
        }
    }
}
