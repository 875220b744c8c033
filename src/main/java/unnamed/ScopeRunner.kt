package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Runs [block] in a child scope and returns once it and every coroutine it launched are done. */
object ScopeRunner {
    suspend fun runScoped(block: suspend CoroutineScope.() -> Unit) = coroutineScope { block() }
}
