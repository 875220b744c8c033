package unnamed

/** A page load's outcome: data (fresh or from the cache), nothing, an error, or still loading. */
abstract class LoadResult<out T>(isRefresh: Boolean) {
    /** Whether the state belongs to a refresh (the first page) rather than to a further page. */
    @get:JvmName("refreshValue")
    val isRefresh: Boolean = isRefresh

    val refresh: Boolean get() = isRefresh

    fun isRefresh(): Boolean = isRefresh

    class Success<out T>(isRefresh: Boolean, val data: T) : LoadResult<T>(isRefresh) {
        fun data(): T = data

        val list: T get() = data
    }

    class Cache<out T>(isRefresh: Boolean, val data: T) : LoadResult<T>(isRefresh) {
        fun data(): T = data

        val list: T get() = data
    }

    class Empty(isRefresh: Boolean = true) : LoadResult<Nothing>(isRefresh)

    open class Error(isRefresh: Boolean, val error: Throwable) : LoadResult<Nothing>(isRefresh) {
        val e: Throwable get() = error

        fun error(): Throwable = error
    }

    class Failure(isRefresh: Boolean, error: Throwable) : Error(isRefresh, error)

    class Loading(isRefresh: Boolean = true) : LoadResult<Nothing>(isRefresh)
}

/** The state of a paged list: its items, no items, or the error of a load. */
abstract class ListState<out T>(isRefresh: Boolean) {
    /** Whether the state belongs to a refresh (the first page) rather than to a further page. */
    @get:JvmName("refreshValue")
    val isRefresh: Boolean = isRefresh

    val refresh: Boolean get() = isRefresh

    fun isRefresh(): Boolean = isRefresh

    class Success<out T>(isRefresh: Boolean, val data: T) : ListState<T>(isRefresh) {
        fun data(): T = data

        val list: T get() = data
    }

    class Empty(isRefresh: Boolean = true) : ListState<Nothing>(isRefresh)

    open class Failure(isRefresh: Boolean, val error: Throwable) : ListState<Nothing>(isRefresh) {
        val e: Throwable get() = error

        fun error(): Throwable = error
    }

    class Error(isRefresh: Boolean, error: Throwable) : Failure(isRefresh, error)
}

/** The state of a fetch: loading, loaded data, nothing, or its error. */
abstract class FetchState<out T>(isRefresh: Boolean) {
    /** Whether the state belongs to a refresh (the first page) rather than to a further page. */
    @get:JvmName("refreshValue")
    val isRefresh: Boolean = isRefresh

    val refresh: Boolean get() = isRefresh

    fun isRefresh(): Boolean = isRefresh

    open class Loaded<out T>(isRefresh: Boolean, val data: T) : FetchState<T>(isRefresh) {
        fun data(): T = data

        val list: T get() = data
    }

    class Success<out T>(isRefresh: Boolean, data: T) : Loaded<T>(isRefresh, data)

    class Empty(isRefresh: Boolean = true) : FetchState<Nothing>(isRefresh)

    open class Failed(isRefresh: Boolean, val error: Throwable) : FetchState<Nothing>(isRefresh) {
        val e: Throwable get() = error

        fun error(): Throwable = error
    }

    open class Error(isRefresh: Boolean, error: Throwable) : Failed(isRefresh, error)

    class Failure(isRefresh: Boolean, error: Throwable) : Error(isRefresh, error)

    class Loading(isRefresh: Boolean = true) : FetchState<Nothing>(isRefresh)
}

/** A request's result: its data, nothing, or its error. */
sealed class ApiResult<out T>(isRefresh: Boolean) {
    /** Whether the state belongs to a refresh (the first page) rather than to a further page. */
    @get:JvmName("refreshValue")
    val isRefresh: Boolean = isRefresh

    val refresh: Boolean get() = isRefresh

    fun isRefresh(): Boolean = isRefresh

    class Success<out T>(isRefresh: Boolean, val data: T) : ApiResult<T>(isRefresh) {
        fun data(): T = data

        val list: T get() = data
    }

    class Empty(isRefresh: Boolean = true) : ApiResult<Nothing>(isRefresh)

    open class Error(isRefresh: Boolean, val error: Throwable) : ApiResult<Nothing>(isRefresh) {
        val e: Throwable get() = error

        fun error(): Throwable = error
    }

    class Failure(isRefresh: Boolean, error: Throwable) : Error(isRefresh, error)
}
