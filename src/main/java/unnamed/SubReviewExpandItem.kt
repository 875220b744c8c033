package unnamed

/**
 * The expand / fold row under a root review's replies: [showCount] replies are shown, [remainCount]
 * more can still be expanded.
 */
class SubReviewExpandItem(val rootId: Long, var remainCount: Int, var showCount: Int) {
    /** The replies loaded under the root, that is the ones shown. */
    val loadedCount: Int get() = showCount
}
