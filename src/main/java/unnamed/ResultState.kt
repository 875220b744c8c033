package unnamed

/** A page of a list load: its data, nothing, the error, or still loading; see [Resource]. */
sealed class ResultState<out T>(val isRefresh: Boolean) {

    class Success<out T>(isRefresh: Boolean, val data: T) : ResultState<T>(isRefresh)

    class Empty(isRefresh: Boolean) : ResultState<Nothing>(isRefresh)

    class Error(isRefresh: Boolean, val error: Throwable) : ResultState<Nothing>(isRefresh)

    class Loading(isRefresh: Boolean) : ResultState<Nothing>(isRefresh)
}
