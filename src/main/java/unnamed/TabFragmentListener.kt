package unnamed

/**
 * A fragment shown as a main tab: told when it is shown or hidden and when its list's load state
 * changes.
 */
interface TabFragmentListener {
    fun onVisibilityChanged(isVisibleNow: Boolean) {
    }

    fun onLoadStateChanged(isRefreshing: Boolean, hasMore: Boolean, error: LoadState?) {
    }
}
