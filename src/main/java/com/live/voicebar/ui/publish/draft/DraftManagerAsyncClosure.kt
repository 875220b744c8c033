/*
 * Coroutine body that saves a copy of a draft post, announces a count change, then starts sending
 * the saved draft; any failure in these steps is printed and swallowed.
 */
package com.live.voicebar.ui.publish.draft

import androidx.framework.channel.sendEvent
import com.live.voicebar.initializer.logger
import com.live.voicebar.ui.publish.draft.entity.DraftPost
import kotlinx.coroutines.CoroutineScope
import unnamed.CountEvent

internal class DraftManagerAsyncClosure(
        private val ownerId: Long,
        private val draftPost: DraftPost,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            val syncDraft = DraftManager.createOrUpdateDraft(ownerId, draftPost.copy())
            logger.debug("Draft", "draft async:${syncDraft.id.toString()}")
            CountEvent().sendEvent()
            // Runs only if saving succeeded, and sends the draft returned by createOrUpdateDraft
            // rather than the input post.
            DraftManager.sendingDraft(syncDraft)
        }.onFailure {
            it.printStackTrace()
        }
    }
}
