package unnamed

/** Told when the list item's state changes (e.g. attached, shown, recycled), as an int code. */
interface ItemCallbacks {
    fun onStateChanged(state: Int)
}
