/*
 * Runs each coroutine block immediately on the calling thread.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

internal object DirectDispatcher : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) = block.run()
    /**
     * Returning true routes every resume through dispatch, which runs inline.
     */
    override fun isDispatchNeeded(context: CoroutineContext) = true
}
