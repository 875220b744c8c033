package unnamed

import android.view.View
import android.widget.ImageView
import java.util.WeakHashMap

/**
 * Puts the status bar inset above the view's content: its top padding becomes the padding it had
 * from its layout plus the inset. Applying it again (insets change) does not add up.
 */
private val layoutPaddingTop = WeakHashMap<View, Int>()

@JvmName("applyTopInsetTo")
fun View.applyTopInset(inset: Int) {
    val originalTop = layoutPaddingTop.getOrPut(this) { paddingTop }
    setPadding(paddingLeft, originalTop + inset, paddingRight, paddingBottom)
}

fun applyTopInset(view: View, inset: Int) = view.applyTopInset(inset)

fun View.applyStatusBarInset(inset: Int) = applyTopInset(inset)

fun View.applyPadding(inset: Int) = applyTopInset(inset)

@JvmName("applyScaleTypeTo")
fun ImageView.applyScaleType(scaleType: ImageView.ScaleType) {
    this.scaleType = scaleType
}

fun applyScaleType(view: ImageView, scaleType: ImageView.ScaleType) = view.applyScaleType(scaleType)
