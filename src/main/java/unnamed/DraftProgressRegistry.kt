package unnamed

import com.live.voicebar.api.entity.Post
import java.util.concurrent.ConcurrentHashMap

/**
 * The listeners of the drafts being sent, by draft id, and the last progress each was told, so a
 * resent draft starts from the progress it showed.
 */
object DraftProgressRegistry {
    private val listeners = ConcurrentHashMap<Long, OnDraftListener>()
    private val progress = ConcurrentHashMap<Long, Int>()

    fun register(draft: DraftEntity, listener: OnDraftListener) {
        val id = draft.id
        listeners[id] = object : OnDraftListener by listener {
            override fun onProgress(progress: Int) {
                updateProgress(id, progress)
                listener.onProgress(progress)
            }

            override fun onSuccess(post: Post) {
                this@DraftProgressRegistry.progress.remove(id)
                listener.onSuccess(post)
            }
        }
    }

    fun listenerOf(draft: DraftEntity): OnDraftListener? = listeners[draft.id]

    fun progressOf(draft: DraftEntity): Int = progress[draft.id] ?: 0

    fun updateProgress(draftId: Long, value: Int) {
        progress[draftId] = value
    }

    /** Forgets the draft's listener and progress (the draft was deleted). */
    fun clearProgress(draft: DraftEntity) {
        listeners.remove(draft.id)
        progress.remove(draft.id)
    }
}
