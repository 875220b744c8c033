package unnamed

import android.view.View

/**
 * A text span that takes clicks and follows the attach state of the view showing it.
 */
interface SpanClickListener {
    fun onViewAttached(attachView: View)

    fun onViewDetached(attachView: View)

    fun onClick(widget: View)
}
