package unnamed

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * The empty handler swallows uncaught exceptions, so failures in this context are silently lost.
 */
fun createCoroutineContext(parent: Job? = null): CoroutineContext {
    // 忽略未捕获的异常
    return parent.fork() + CoroutineExceptionHandler { _, _ -> }
}
