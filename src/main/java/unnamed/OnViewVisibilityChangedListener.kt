package unnamed

/** Told whether a view is shown (VISIBLE) or not (GONE) each time its visibility changes. */
fun interface OnViewVisibilityChangedListener {
    fun onChanged(visibility: Int)
}
