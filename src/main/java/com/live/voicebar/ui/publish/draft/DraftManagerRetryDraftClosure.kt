/*
 * Coroutine body that retries syncing one draft. If draftSync throws, the stack trace goes to
 * stderr and the debug log, and the draft and error are passed to handleSendFailure.
 */
package com.live.voicebar.ui.publish.draft

import android.util.Log
import com.live.voicebar.initializer.logger
import kotlinx.coroutines.CoroutineScope
import unnamed.DraftEntity

internal class DraftManagerRetryDraftClosure(
        private val draft: DraftEntity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            DraftManager.draftSync(draft)
        }.onFailure { throwable ->
            throwable.printStackTrace()
            logger.debug("Draft", Log.getStackTraceString(throwable))
            // Exceptions from draftSync do not propagate past this closure.
            DraftManager.handleSendFailure(draft, throwable)
        }
    }
}
