package unnamed

/** Told by a ZYSheetLayout when its sheet is fully open, closed, or scrolled to x, y. */
interface ZYSheetListener {
    fun onShow()

    fun onDismiss()

    fun onScroll(x: Int, y: Int)
}
