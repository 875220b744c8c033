/*
 * Builds a context in which one child's failure cancels neither the context nor its siblings, and
 * uncaught exceptions are silently swallowed.
 */
package unnamed

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

fun createCoroutineContext(parent: Job? = null): CoroutineContext {
    // 忽略未捕获的异常
    return SupervisorJob(parent) + CoroutineExceptionHandler { _, _ -> }
}
