package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * The load state of a page or list as LiveData: observers get each [LoadState.State] (in
 * progress, success, failure). A load may carry a key (a search keyword), so that a caller can
 * tell whether that very load is still running. Null before the first load.
 */
class LoadStateModel : MutableLiveData<LoadState.State>() {

    private var loadingKey: Any? = null

    val isEmptyResult: Boolean get() = value?.isEmptyResult == true

    val isEmptyState: Boolean get() = isEmptyResult

    fun isFinished(): Boolean = value?.isFinished == true

    fun isLoading(): Boolean = value?.isLoading == true

    fun isLoading(key: Any?): Boolean = isLoading() && loadingKey == key

    fun startLoading(key: Any?) {
        loadingKey = key
        value = LoadState.IN_PROGRESS
    }

    fun setLoading() = startLoading(null)

    fun finish() {
        loadingKey = null
        value = LoadState.SUCCESS
    }

    fun setSuccess() = finish()

    fun fail(error: Throwable) {
        loadingKey = null
        value = LoadState.State.Failure(error)
    }

    fun setError(error: Throwable) = fail(error)

    /** Back to loading, as at the start of a new load. */
    fun reset() = startLoading(null)
}
