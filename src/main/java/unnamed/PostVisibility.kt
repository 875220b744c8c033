package unnamed

import com.live.voicebar.api.entity.Post

/** A post whose author the current member has shielded is not shown. */
fun Post.isHidden(): Boolean = member?.isShield == 1

/** A member the current member has shielded. */
fun com.live.voicebar.api.entity.Member.isHidden(): Boolean = isShield == 1
