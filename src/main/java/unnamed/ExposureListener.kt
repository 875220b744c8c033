package unnamed

/**
 * A feed row told how much of it shows while the list scrolls, for exposure reports and
 * prefetching.
 */
interface ExposureListener {
    /** [percent] of the row shows; [inViewport] is false once it has left the list's window. */
    fun onVisibilityChanged(percent: Int, inViewport: Boolean)

    /** The row at [index] is about to show: its media may be fetched ahead. */
    fun onPrefetch(index: Int)

    /** Whether a row this much shown counts at all. */
    fun shouldTrack(percentageAreaVisibleInParent: Int): Boolean = percentageAreaVisibleInParent > 0

    /** The row left the list; true when it handled that itself. */
    fun onHidden(position: Int): Boolean
}
