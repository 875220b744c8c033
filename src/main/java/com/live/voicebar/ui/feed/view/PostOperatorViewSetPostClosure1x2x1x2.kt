package com.live.voicebar.ui.feed.view

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block type whose body does nothing, so running it only completes.
 */
internal class PostOperatorViewSetPostClosure1x2x1x2 : suspend (CoroutineScope) -> Unit {

    // The block does no work and completes at once.
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
    }
}
