package unnamed

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.norlavio.mojito.R

/** Small view helpers: the app's number font, top insets, dp sizes. */
object ViewUtils {

    /** Sets the app's default (bold) font on a text that shows numbers. */
    @JvmStatic
    fun applyTextStyle(textView: TextView) {
        ResourcesCompat.getFont(textView.context, R.font.misans_bold)?.let { textView.typeface = it }
    }

    @JvmStatic
    fun applyStyle(textView: TextView) = applyTextStyle(textView)

    @JvmStatic
    fun setTypeface(textView: TextView, typeface: Typeface?) {
        textView.typeface = typeface
    }

    /** Moves the view below the status bar: [inset] is added to its top margin. */
    @JvmStatic
    fun applyTopInset(view: View, inset: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin += inset
        view.layoutParams = params
    }

    @JvmStatic
    fun setTopPadding(view: View, top: Int) {
        view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
    }

    @JvmStatic
    fun setTopicMargin(view: View, top: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = top
        view.layoutParams = params
    }

    @JvmStatic
    fun hideKeyboard(view: View) = KeyboardUtils.hideKeyboardFrom(view)

    @JvmStatic
    fun isLaidOut(view: View): Boolean = ViewCompat.isLaidOut(view)

    @JvmStatic
    fun postInvalidateOnAnimation(view: View) = ViewCompat.postInvalidateOnAnimation(view)

    @JvmStatic
    fun dp(dp: Float): Float = DisplayUtils.dpToPx(dp).toFloat()

    @JvmStatic
    fun dpToPx(dp: Float): Int = DisplayUtils.dpToPx(dp)
}
