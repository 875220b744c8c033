package unnamed

import android.text.TextUtils
import android.widget.TextView
import com.live.voicebar.api.entity.TwitterIndex

// The twitter index of a collection as its list row shows it; "-" where the index has no value.

fun TwitterIndex?.followerText(): String = this?.followerCount?.takeIf { it.isNotEmpty() } ?: "-"

fun TwitterIndex?.whaleText(): String = this?.whaleFollowerCount?.takeIf { it.isNotEmpty() } ?: "-"

/** The follower change with its sign, "+12" or "-3". */
fun TwitterIndex?.changeText(): String = this?.change?.let { if (it > 0) "+$it" else "$it" } ?: "-"

/** One line that scrolls when it is too long (a selected view runs its marquee). */
fun TextView.applyMarquee() {
    setSingleLine()
    ellipsize = TextUtils.TruncateAt.MARQUEE
    marqueeRepeatLimit = -1
    isSelected = true
}
