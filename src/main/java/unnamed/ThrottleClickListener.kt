package unnamed

import android.os.SystemClock
import android.view.View

/** A click listener that drops clicks coming within intervalMillis of the last one it let through. */
class ThrottleClickListener(
    private val intervalMillis: Long = 500L,
    private val onClick: (View) -> Unit,
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < intervalMillis) return
        lastClickTime = now
        this.onClick.invoke(v)
    }
}
