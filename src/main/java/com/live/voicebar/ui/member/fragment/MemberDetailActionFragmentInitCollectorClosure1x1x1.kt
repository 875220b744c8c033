/*
 * Reloads activities on each non-null filter after a 100 ms pause, keeping only the newest waiting
 * value and cancelling an unfinished reload when a newer filter arrives.
 */
package com.live.voicebar.ui.member.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onEach

internal class MemberDetailActionFragmentInitCollectorClosure1x1x1(
    private val fragment: MemberDetailActionFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        fragment.viewModel.activeFilter.onEach {
            delay(100)
        }.buffer(1, BufferOverflow.DROP_OLDEST).collectLatest { value ->
            value?.let {
                fragment.viewModel.reloadActiveWith(it)
            }
        }
    }
}
