package unnamed

import com.live.voicebar.api.entity.Item

/** Whether the viewer likes the item (like_status 1). */
fun Item.isLiked(): Boolean = likeStatus == 1

/** The item is in the viewer's favourites (its like, as the favourite lists name it). */
fun Item.isFavorited(): Boolean = favoriteStatus == 1
