package unnamed

import android.view.MotionEvent
import android.view.View
import androidx.core.view.OneShotPreDrawListener

/**
 * Follows whether its view is shown (attached, visible and in a visible window) and tells the
 * view, when it is a [ViewHelperHost], each time that changes, so the view can pause and resume
 * its work. The helper takes no touches itself.
 */
class ViewHelper(private val view: View) {

    /** When false, changes are no longer reported. */
    var isEnabled = true

    var listener: ViewHelperListener? = null

    private var attached = false
    private var windowVisible = true
    private var shown = false

    fun dispatchTouchEvent(ev: MotionEvent): Boolean = false

    fun onAttachedToWindow() {
        attached = true
        update()
    }

    fun onDetachedFromWindow() {
        attached = false
        update()
    }

    fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        update()
    }

    fun onVisibilityChanged(changedView: View, visibility: Int) {
        update()
    }

    fun onWindowVisibilityChanged(visibility: Int) {
        windowVisible = visibility == View.VISIBLE
        update()
    }

    private fun update() {
        val nowShown = attached && windowVisible && view.isShown
        if (nowShown == shown) return
        shown = nowShown
        if (isEnabled) {
            (view as? ViewHelperHost)?.onAttachStateChanged(nowShown)
        }
    }

    companion object {
        /** Runs [action] once [view] has been laid out and is about to draw. */
        @JvmStatic
        fun doOnPreDraw(view: View, action: () -> Unit) {
            OneShotPreDrawListener.add(view) { action() }
        }

        @JvmStatic
        fun setPaddingTop(view: View, top: Int) = view.setPaddingTop(top)
    }
}

/** Hears when a helped view is shown or hidden. */
interface ViewHelperListener {
    fun onAttachStateChanged(view: View, attached: Boolean)
}

/** A view that forwards its events to a [ViewHelper]. */
interface ViewHelperHost {
    val viewHelper: ViewHelper

    fun setHelperEnabled(enabled: Boolean) = ViewHelperHostDefaults.setHelperEnabled(this, enabled)

    /** The view is now shown ([attached] true) or hidden. */
    fun onAttachStateChanged(attached: Boolean) = ViewHelperHostDefaults.onAttachStateChanged(this, attached)
}

/** The default behaviour of a [ViewHelperHost], for hosts written in Java. */
object ViewHelperHostDefaults {
    @JvmStatic
    fun setHelperEnabled(host: ViewHelperHost, enabled: Boolean) {
        host.viewHelper.isEnabled = enabled
    }

    @JvmStatic
    fun setListener(host: ViewHelperHost, listener: ViewHelperListener?) {
        host.viewHelper.listener = listener
    }

    @JvmStatic
    fun onAttachStateChanged(host: ViewHelperHost, attached: Boolean) {
        (host as? View)?.let { host.viewHelper.listener?.onAttachStateChanged(it, attached) }
    }
}
