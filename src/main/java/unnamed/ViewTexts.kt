package unnamed

import android.content.Context
import android.widget.TextView
import com.live.voicebar.analytics.StatPage

/** A counter shows 0 until the member's number is bound. */
fun TextView.resetCount() {
    text = "0"
}

/** The string resource's text (as a toast or label shows it). */
fun Int.stringColored(): String = AppContextProvider.get().getString(this)

/** The page the context shows and the page it was opened from, for tracking. */
val Context.statPage: StatPage get() = StatTracker.getStatPage(this)

fun Context.statPage(): StatPage = StatTracker.getStatPage(this)
