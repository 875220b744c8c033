package unnamed

import android.view.View
import android.view.ViewGroup

/** Gives [view] a square [size] (px) in its layout params. */
fun setViewSize(view: View, size: Int) {
    val params = view.layoutParams ?: ViewGroup.LayoutParams(size, size)
    params.width = size
    params.height = size
    view.layoutParams = params
}

/** Sets the top margin (px) of [view], when its layout params take margins. */
fun setMarginTop(view: View, top: Int) {
    val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.topMargin = top
    view.layoutParams = params
}
