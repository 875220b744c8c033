/*
 * Callback contract for loading a single Post, with separate hooks for start, progress, failure
 * and the finished post.
 */
package unnamed

import com.live.voicebar.api.entity.Post

/**
 * 单个Post加载回调
 *
 */
interface PostLoadCallback {

    fun onStart()

    fun onProgress(progress: Int)

    fun onError(error: Throwable)

    fun onPost(post: Post)
}
