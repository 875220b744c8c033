package unnamed

/** A tab that its host can refresh, for instance when the tab is tapped again. */
interface Refreshable {
    fun refresh(isSoftRefresh: Boolean = false, isVertical: Boolean = false, options: Any? = null)
}
