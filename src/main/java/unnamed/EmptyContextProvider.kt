/*
 * Singleton coroutine scope whose context is empty, so it supplies no job or dispatcher to
 * coroutines launched from it.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object EmptyContextProvider : CoroutineScope {
    override val coroutineContext: CoroutineContext get() = EmptyCoroutineContext
}
