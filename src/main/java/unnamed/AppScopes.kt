/*
 * Singleton holder of four process-lifetime coroutine scopes, on the Default, Main and IO
 * dispatchers, with two separate Main ones. It also carries many accessor aliases, top-level
 * shortcuts and thin launch helpers. The aliases differ in which scope they return, so choose one
 * by its body, not its name.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Process-wide coroutine scopes. A failing child does not cancel its siblings, and nothing
 * cancels these scopes: work launched here outlives any screen.
 */
object AppScopes {
    private val app: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    // appScope's and getScope's callers touch views in it: it runs on the main thread
    private val appMain: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val ioScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * MainScope() is itself a SupervisorJob on Dispatchers.Main, but it is a separate instance
     * from appMain; main() and mainScope() return this one.
     */
    private val mainScope: CoroutineScope = MainScope()

    val appScope: CoroutineScope
        @JvmName("appScopeValue") get() = appMain
    val scope: CoroutineScope
        @JvmName("scopeValue") get() = app
    val io: CoroutineScope
        @JvmName("ioValue") get() = ioScope

    /**
     * appScope() and getScope() give the Main scope, while get(), scope() and applicationScope()
     * give the Default one.
     */
    @JvmStatic fun appScope(): CoroutineScope = appMain
    @JvmStatic fun applicationScope(): CoroutineScope = app
    @JvmStatic fun get(): CoroutineScope = app
    @JvmStatic fun getScope(): CoroutineScope = appMain
    @JvmStatic fun scope(): CoroutineScope = app
    @JvmStatic fun io(): CoroutineScope = ioScope
    @JvmStatic fun ioScope(): CoroutineScope = ioScope
    @JvmStatic fun main(): CoroutineScope = mainScope
    @JvmStatic fun mainScope(): CoroutineScope = mainScope
}

/**
 * Shortcut to the Main scope; defaultScope() below returns the Default-dispatcher scope.
 */
fun appScope(): CoroutineScope = AppScopes.appScope()

fun defaultScope(): CoroutineScope = AppScopes.scope()

object CoroutineDispatchers {
    @JvmStatic fun io(): CoroutineDispatcher = Dispatchers.IO
    @JvmStatic fun main(): CoroutineDispatcher = Dispatchers.Main
    @JvmStatic fun background(): CoroutineDispatcher = Dispatchers.Default
}

object CoroutineLauncher {
    @JvmStatic
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    @JvmStatic
    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)
}
