/*
 * Coroutine body that runs a single bulk status update on DraftManager's draft repository, with no
 * error handling of its own.
 */
package com.live.voicebar.ui.publish.draft

import kotlinx.coroutines.CoroutineScope

internal class DraftManagerResetAllSendingDraftStateClosure : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 把所有状态为 4 的草稿改回状态 1
        DraftManager.draftRepository.updateAllStatus(4, 1)
    }
}
