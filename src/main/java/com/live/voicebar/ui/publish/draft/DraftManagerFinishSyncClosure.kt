/*
 * Coroutine body run when a draft's sync ends. It broadcasts the resulting post, if any, then
 * reports either failure or success to the listener registered for the draft.
 */
package com.live.voicebar.ui.publish.draft

import androidx.framework.channel.sendEvent
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Post
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.showDefaultToastRes
import kotlinx.coroutines.CoroutineScope
import unnamed.ContainerEvent
import unnamed.DraftProgressRegistry
import unnamed.OnDraftListener
import unnamed.DraftEntity

/**
 * 结束同步
 */
internal class DraftManagerFinishSyncClosure(
        private val draft: DraftEntity,
        private val e: Throwable?,
        private val post: Post?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val listener: OnDraftListener? = DraftProgressRegistry.listenerOf(draft)
        logger.debug("Draft", "${Thread.currentThread().name}  finishSync ${draft.id} status:${draft.status} listener:$listener e:${e}")

        // The post event is sent even when no listener is registered or when an error is also
        // present.
        if (post != null) {
            ContainerEvent(post).sendEvent()
        }

        if (listener != null) {
            // An error takes priority: with e set, onSuccess is never called, and the toast
            // appears only when a listener exists.
            if (e != null) {
                logger.error("Draft", e)
                listener.onError(e)
                showDefaultToastRes(R.string.publisher_post_error)
            } else {
                listener.onProgress(100)
                // Success with a null post still reports progress 100 but skips onSuccess.
                post?.also { listener.onSuccess(it) }
            }
        }
    }
}
