package unnamed

/** The UI state of one room panel (vote, cp, reward task): whether it is expanded and whether its data must be fetched again. */
class StateHolder {
    @Volatile
    private var needRefresh = true
    @Volatile
    private var expanded = false

    fun setNeedRefresh(needRefresh: Boolean) {
        this.needRefresh = needRefresh
    }

    fun isNeedRefresh(): Boolean = needRefresh

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    fun isExpanded(): Boolean = expanded
}
