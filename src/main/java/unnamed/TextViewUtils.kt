package unnamed

import android.widget.TextView

/** Compound drawables of texts by resource id; 0 leaves a side empty. */
object TextViewUtils {
    @JvmStatic
    fun setDrawables(textView: TextView, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) =
        textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)

    @JvmStatic
    fun setDrawable(textView: TextView, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) =
        setDrawables(textView, left, top, right, bottom)
}
