package unnamed

import com.live.voicebar.api.entity.Post

/** A value that travels on the event channel for the post lists. */
interface ChannelPayload

/** Posted when a post changed: lists that show it copy the new values onto their row. */
data class PostRefreshEvent(val post: Post) : ChannelPayload

/** Posted when the member hides a post: lists drop it. */
data class IgnorePostEvent(val post: Post) : ChannelPayload
