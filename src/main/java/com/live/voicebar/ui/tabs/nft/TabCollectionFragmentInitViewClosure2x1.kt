/*
 * Does nothing with the given coroutine scope and returns immediately when invoked.
 */
package com.live.voicebar.ui.tabs.nft

import kotlinx.coroutines.CoroutineScope

internal class TabCollectionFragmentInitViewClosure2x1 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
