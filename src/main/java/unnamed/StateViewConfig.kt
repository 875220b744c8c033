package unnamed

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

/**
 * App-wide defaults of StateLayout: the layouts of its empty, error and loading states, the ids
 * that retry in them, and what fills a state view each time it is shown (the block gets the
 * message or error passed to show).
 */
object StateViewConfig {
    @LayoutRes var emptyLayout = 0
        private set
    @LayoutRes var errorLayout = 0
        private set
    @LayoutRes var loadingLayout = 0
        private set
    var retryIds: IntArray = IntArray(0)
        private set
    var onEmpty: (View.(Any?) -> Unit)? = null
        private set
    var onError: (View.(Any?) -> Unit)? = null
        private set
    var onLoading: (View.(Any?) -> Unit)? = null
        private set

    @JvmStatic fun setEmptyLayout(@LayoutRes layout: Int) { emptyLayout = layout }

    @JvmStatic fun setErrorLayout(@LayoutRes layout: Int) { errorLayout = layout }

    @JvmStatic fun setLoadingLayout(@LayoutRes layout: Int) { loadingLayout = layout }

    @JvmStatic fun setRetryIds(@IdRes vararg ids: Int) { retryIds = ids }

    @JvmStatic fun onEmpty(block: View.(Any?) -> Unit) { onEmpty = block }

    @JvmStatic fun onError(block: View.(Any?) -> Unit) { onError = block }

    @JvmStatic fun onLoading(block: View.(Any?) -> Unit) { onLoading = block }
}
