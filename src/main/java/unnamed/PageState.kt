package unnamed

/** A page of a list load: its data, nothing, or the error; see [Resource]. */
abstract class PageState<out T>(val isRefresh: Boolean) {

    class Success<out T>(isRefresh: Boolean, val data: T) : PageState<T>(isRefresh) {
        fun data(): T = data
    }

    class Empty(isRefresh: Boolean) : PageState<Nothing>(isRefresh)

    class Error(isRefresh: Boolean, val error: Throwable) : PageState<Nothing>(isRefresh) {
        fun error(): Throwable = error
    }

    /** Whether this is the first page, which replaces the list. */
    fun isFirst(): Boolean = isRefresh
}
