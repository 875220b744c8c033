package unnamed

import android.content.Context
import android.view.View

/**
 * An empty view laid over an activity's content whose visibility stands for the page's: its
 * listeners hear when the page is shown or hidden.
 */
class TrackView(context: Context) : View(context) {

    fun interface Listener {
        fun onVisibilityChanged(view: View, visibility: Int)
    }

    val listeners = ArrayList<Listener>()

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        for (listener in listeners.toList()) listener.onVisibilityChanged(this, if (isShown) VISIBLE else GONE)
    }
}
