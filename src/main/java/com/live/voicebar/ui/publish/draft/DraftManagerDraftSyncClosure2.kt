/*
 * Coroutine body that tells the listener registered for a draft that sync has started, then
 * replays the last known progress.
 */
package com.live.voicebar.ui.publish.draft

import kotlinx.coroutines.CoroutineScope
import unnamed.DraftProgressRegistry
import unnamed.DraftEntity

/**
 * 草稿开始同步
 */
internal class DraftManagerDraftSyncClosure2(
        private val draft: DraftEntity,
        private val lastProgress: Int,
) : suspend (CoroutineScope) -> Unit? {

    /**
     * Returns null when no listener is registered, otherwise the result of onProgress; onStart is
     * always called first.
     */
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        val listener = DraftProgressRegistry.listenerOf(draft)
        listener?.onStart()
        return listener?.onProgress(lastProgress)
    }
}
