/*
 * Shows, hides and sizes the soft keyboard through static helpers. Hiding goes through an
 * activity's focused view or through ImeUtils, and showing uses a focus-and-show extension on the
 * view. The height is a fixed density-based figure, not a measurement.
 */
package com.live.voicebar.voicelive.extra_ref

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.mitalin.ktx.focusAndShowKeyboard
import unnamed.ImeUtils

object KeyboardUtil {

    // Fixed estimate: 200dp converted to pixels.
    @JvmStatic
    fun getKeyboardHeightPx(context: Context): Int {
        // Uses the system display metrics, so the context is not read; at density 2.0 this gives
        // 400 px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 200f,
            Resources.getSystem().displayMetrics
        ).toInt()
    }

    @JvmStatic
    fun hideKeyboardInActivity(activity: Activity?) {
        // Does nothing when the activity or its focused view is null.
        activity ?: return
        val imm = activity.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        val view = activity.currentFocus ?: return
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        ImeUtils.hideSoftInput(view)
    }

    @JvmStatic
    fun showKeyboard(view: View) {
        view.focusAndShowKeyboard {

        }
    }

    fun dismissKeyboard(view: View){
        hideKeyboard(view)
    }
}
