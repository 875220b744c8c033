package unnamed

import com.live.voicebar.api.entity.Post

object PostIdHelper {
    /** The post's id; 0 when there is no post. */
    fun idOf(post: Post?): Long = post?.id ?: 0L
}
