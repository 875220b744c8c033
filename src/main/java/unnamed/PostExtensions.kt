package unnamed

import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.Media
import com.live.voicebar.api.entity.Post

/** Reads of a post that the feed rows share. */
object PostExtensions {
    /** The post's pictures and videos. */
    fun mediaList(post: Post): List<Media> = post.mediaList

    fun authorId(post: Post): Long = post.member?.memberId ?: 0L

    /** The NFT collection the post is about, if any. */
    fun collection(post: Post): Collection? = post.collections.firstOrNull()
}
