package unnamed

import com.live.voicebar.api.entity.Post

/** Posted when the member shields a post's author: lists drop the author's posts. */
data class PostShieldedEvent(val post: Post) : ChannelPayload

/** Posted when the member lifts the shield on a post's author; [post] carries the new state. */
data class PostUnshieldedEvent(val postId: Long, val post: Post) : ChannelPayload
