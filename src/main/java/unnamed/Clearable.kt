package unnamed

/** An object that a pool resets before it takes it back. */
interface Clearable {
    fun clear()
}
