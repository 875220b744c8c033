/*
 * Invoked with a scope, launches a new coroutine that collects the fragment's token flow and
 * returns without waiting for it.
 */
package com.live.voicebar.ui.tabs.nft.follow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FollowTokenFragmentInitCollectionClosure1x1(
    private val fragment: FollowTokenFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch { fragment.collectTokenFlow() }
    }
}
