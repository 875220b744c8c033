package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/** Hides the soft keyboard of a screen or of one view. */
object KeyboardUtils {
    /** Hides the keyboard shown for the window's focused view (or its decor view). */
    @JvmStatic
    fun hide(activity: Activity) {
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        hideKeyboardFrom(view)
    }

    @JvmStatic fun hideKeyboard(activity: Activity) = hide(activity)

    @JvmStatic
    fun hideKeyboard(fragment: Fragment) {
        val view = fragment.activity?.currentFocus ?: fragment.view ?: return
        hideKeyboardFrom(view)
    }

    @JvmStatic fun hideKeyboard(view: View) = hideKeyboardFrom(view)

    @JvmStatic
    fun hideKeyboardFrom(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Hides it only while the view holds the focus. */
    @JvmStatic
    fun hideKeyboardIfFocused(view: View) {
        if (view.hasFocus()) hideKeyboardFrom(view)
    }
}

/**
 * Hides the keyboard, and watches its visibility: the panel attached with a listener takes the
 * keyboard's height while the keyboard shows.
 */
object KeyboardHelper {
    interface KeyboardListener {
        fun onVisibilityChanged(isVisible: Boolean)
    }

    @JvmStatic fun hide(activity: Activity) = KeyboardUtils.hide(activity)

    @JvmStatic fun hideKeyboard(fragment: Fragment) = KeyboardUtils.hideKeyboard(fragment)

    /** A keyboard covering more than a quarter of the window counts as shown. */
    @JvmStatic
    fun attach(activity: Activity, panel: View?, listener: KeyboardListener?): ViewTreeObserver.OnGlobalLayoutListener {
        val content: View = activity.findViewById(android.R.id.content) ?: activity.window.decorView
        val frame = Rect()
        var visible = false
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            content.getWindowVisibleDisplayFrame(frame)
            val rootHeight = content.rootView.height
            val keyboardHeight = rootHeight - frame.bottom
            val nowVisible = keyboardHeight > rootHeight / 4
            if (nowVisible && panel != null && panel.layoutParams != null && panel.layoutParams.height != keyboardHeight) {
                panel.layoutParams = panel.layoutParams.apply { height = keyboardHeight }
            }
            if (nowVisible != visible) {
                visible = nowVisible
                listener?.onVisibilityChanged(nowVisible)
            }
        }
        content.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        return layoutListener
    }

    @JvmStatic
    fun detach(activity: Activity, listener: ViewTreeObserver.OnGlobalLayoutListener?) {
        listener ?: return
        activity.findViewById<View>(android.R.id.content)?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
    }
}

fun View.hideKeyboard() = KeyboardUtils.hideKeyboardFrom(this)

@JvmName("hideKeyboardNowOf")
fun View.hideKeyboardNow() = KeyboardUtils.hideKeyboardFrom(this)

fun hideKeyboardNow(view: View) = KeyboardUtils.hideKeyboardFrom(view)
