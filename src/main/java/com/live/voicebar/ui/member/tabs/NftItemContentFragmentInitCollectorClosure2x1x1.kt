/*
 * Debounces item query changes before refreshing the member items. Each query value waits 100 ms,
 * the buffer keeps only the newest pending value, and collectLatest cancels a running refresh when
 * a newer query arrives. Null queries skip the refresh.
 */
package com.live.voicebar.ui.member.tabs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onEach

internal class NftItemContentFragmentInitCollectorClosure2x1x1(private val fragment: NftItemContentFragment) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.memberViewModel.itemQuery
            .onEach {
                delay(100)
            }
            .buffer(1, BufferOverflow.DROP_OLDEST)
            .collectLatest {
                if (it != null) {
                    fragment.memberViewModel.refreshMemberItems(it)
                }
            }
    }
}
