package unnamed

import cn.solvevio.coroutine.ZyScheduler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.plus

/** The dispatcher a ZyFlow's scheduler stands for. */
fun ZyScheduler.schedule(): CoroutineDispatcher = when (this) {
    ZyScheduler.MAIN -> Dispatchers.Main
    ZyScheduler.IO -> Dispatchers.IO
    ZyScheduler.UNCONFINED -> Dispatchers.Unconfined
    ZyScheduler.DEFAULT -> Dispatchers.Default
}

/** The app-wide scope, running on this scheduler's dispatcher. */
fun ZyScheduler.toCoroutineScope(): CoroutineScope = AppScopes.appScope() + schedule()
