package unnamed

import android.os.SystemClock
import android.view.View

/**
 * A click listener that drops a click coming within [intervalMillis] of the one before it.
 * Listeners given the same [eventTag] share one clock, so a repeat through another view is
 * dropped too; a listener without a tag keeps its own.
 */
abstract class DebouncedClickListener(private val intervalMillis: Long = 500L) : View.OnClickListener {
    var eventTag: String? = null
    private var lastClickTime = 0L

    abstract fun onDebouncedClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        val tag = eventTag
        val last = if (tag != null) synchronized(lastClickTimes) { lastClickTimes[tag] ?: 0L } else lastClickTime
        if (last != 0L && now - last < intervalMillis) return
        if (tag != null) synchronized(lastClickTimes) { lastClickTimes[tag] = now } else lastClickTime = now
        onDebouncedClick(v)
    }

    private companion object {
        val lastClickTimes = HashMap<String, Long>()
    }
}
