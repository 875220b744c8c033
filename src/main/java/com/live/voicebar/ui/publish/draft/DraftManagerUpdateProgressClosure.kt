/*
 * Coroutine body that forwards a float progress value to the draft's registered listener, if one
 * exists.
 */
package com.live.voicebar.ui.publish.draft

import kotlinx.coroutines.CoroutineScope
import unnamed.DraftProgressRegistry
import unnamed.DraftEntity

/**
 * 更新草稿进度
 */
internal class DraftManagerUpdateProgressClosure(
        private val draft: DraftEntity,
        private val currentProgress: Float,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // toInt truncates, so 99.9 is reported as 99.
        DraftProgressRegistry.listenerOf(draft)?.onProgress(currentProgress.toInt())
    }
}
