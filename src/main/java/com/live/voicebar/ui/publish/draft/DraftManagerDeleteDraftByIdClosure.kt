/*
 * Coroutine body that deletes one stored draft by its id through DraftManager's repository; no
 * errors are caught here.
 */
package com.live.voicebar.ui.publish.draft

import kotlinx.coroutines.CoroutineScope

internal class DraftManagerDeleteDraftByIdClosure(
        private val draftId: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        DraftManager.draftRepository.deleteDraftById(draftId)
    }
}
