package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object ImeUtils {
    /** Hides the soft keyboard shown for [view]'s window. */
    @JvmStatic
    fun hideSoftInput(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
