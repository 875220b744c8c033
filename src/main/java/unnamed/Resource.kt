package unnamed

/**
 * One page of a paged load: its data, nothing, a failure, or still loading. [isRefresh] tells a
 * first page (which replaces the list) from a later one (which is appended).
 */
abstract class Resource<out T> {

    abstract val isRefresh: Boolean

    class Success<out T>(override val isRefresh: Boolean, val data: T) : Resource<T>()

    class Empty(isFirst: Boolean) : Resource<Nothing>() {
        override val isRefresh: Boolean = isFirst
    }

    /** A failed load; see [Error]. */
    abstract class Failure(override val isRefresh: Boolean, val error: Throwable) : Resource<Nothing>() {
        val throwable: Throwable
            get() = error
    }

    class Error(isRefresh: Boolean, error: Throwable) : Failure(isRefresh, error)

    class Loading(override val isRefresh: Boolean) : Resource<Nothing>()
}
