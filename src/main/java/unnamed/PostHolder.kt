/*
 * Wraps a single Post with no other state or behaviour.
 */
package unnamed

import com.live.voicebar.api.entity.Post

class PostHolder(val post: Post)
