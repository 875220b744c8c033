package unnamed

import com.live.voicebar.api.entity.Post

/** A post whose author the current member has shielded is not shown. */
fun Post.isHidden(): Boolean = member?.isShield == 1
