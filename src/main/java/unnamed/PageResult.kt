package unnamed

/** A page of a list load: its data, nothing, or the failure; see [Resource]. */
sealed class PageResult<out T>(val isRefresh: Boolean) {

    class Success<out T>(isRefresh: Boolean, val data: T) : PageResult<T>(isRefresh)

    class Empty(isRefresh: Boolean) : PageResult<Nothing>(isRefresh)

    class Failure(isRefresh: Boolean, val error: Throwable) : PageResult<Nothing>(isRefresh)
}
