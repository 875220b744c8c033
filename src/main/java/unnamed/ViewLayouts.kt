package unnamed

import android.view.View
import androidx.core.view.doOnNextLayout

/**
 * Runs [block] once the view has been laid out with what was just set on it: after the pending
 * layout pass, or on the next frame when none is pending.
 */
fun View.runAfterLayout(block: () -> Unit) {
    if (isLayoutRequested || !isLaidOut) {
        doOnNextLayout { block() }
    } else {
        post { block() }
    }
}

/** The name of the screen hosting this view, as a log tag. */
fun View.hostContext(): String = context.javaClass.simpleName
