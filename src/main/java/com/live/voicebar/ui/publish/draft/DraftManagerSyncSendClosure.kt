/*
 * Coroutine body that saves a draft post, registers the caller's listener for the saved draft,
 * then starts sending it. Unlike the async closure, it passes the post without copying and catches
 * nothing, so errors reach the calling scope.
 */
package com.live.voicebar.ui.publish.draft

import com.live.voicebar.initializer.logger
import com.live.voicebar.ui.publish.draft.entity.DraftPost
import kotlinx.coroutines.CoroutineScope
import unnamed.DraftProgressRegistry
import unnamed.OnDraftListener

/**
 * 草稿同步发送
 */
internal class DraftManagerSyncSendClosure(
        private val ownerId: Long,
        private val draftPost: DraftPost,
        private val onDraftListener: OnDraftListener,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val syncDraft = DraftManager.createOrUpdateDraft(ownerId, draftPost)
        logger.debug("Draft", "draft syncSend:${syncDraft.id.toString()}")
        // Registration comes before sendingDraft, so listenerOf lookups made during sending can
        // find this listener.
        DraftProgressRegistry.register(syncDraft, onDraftListener)
        DraftManager.sendingDraft(syncDraft)
    }
}
