package unnamed

/** Told when the refresh state of the page's pull-to-refresh changes. */
interface RefreshListener {
    fun onRefreshStateChanged(isRefreshing: Boolean, isSpringing: Boolean, params: RefreshParams?)
}
