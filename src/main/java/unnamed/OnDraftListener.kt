package unnamed

import com.live.voicebar.api.entity.Post

/**
 * Follows one draft while it is sent: start, progress in percent, then error or the published post.
 */
interface OnDraftListener {
    fun onStart()

    fun onProgress(progress: Int)

    fun onError(e: Throwable)

    fun onSuccess(post: Post)
}
