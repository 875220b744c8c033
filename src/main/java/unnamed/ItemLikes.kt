package unnamed

import com.live.voicebar.api.entity.Item

/** Whether the viewer likes the item (like_status 1). */
fun Item.isLiked(): Boolean = likeStatus == 1
