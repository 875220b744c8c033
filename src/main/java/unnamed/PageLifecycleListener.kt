package unnamed

/** A page told how its list's loading went: whether it is showing, its content state and the last load's state. */
interface PageLifecycleListener {
    fun onPageStateChanged(ex: Boolean, cd: Boolean, ek: PageState<*>?)
}
