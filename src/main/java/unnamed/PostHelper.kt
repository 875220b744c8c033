package unnamed

import com.live.voicebar.api.entity.Post

object PostHelper {
    /** Whether the post is pinned to the top of its list. */
    fun isPinned(post: Post): Boolean = post.isTop == 1
}
