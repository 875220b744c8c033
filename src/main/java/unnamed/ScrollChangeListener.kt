package unnamed

import android.view.View

/**
 * A listener of a helped view (ZYLinearLayout.setListener) that also hears the view's scroll
 * position change; it ignores the shown/hidden changes.
 */
open class ScrollChangeListener : ViewHelperListener {
    override fun onAttachStateChanged(view: View, attached: Boolean) {
    }

    open fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
    }
}
