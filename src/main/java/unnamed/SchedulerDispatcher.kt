/*
 * Coroutine dispatcher backed by a CoroutineScheduler built from the pool sizes, idle keep-alive
 * and name given at construction. Ordinary dispatches ignore the coroutine context, yields go in
 * as tail dispatches, and dispatchInternal passes a caller's task context and tail flag straight
 * through.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.scheduling.CoroutineScheduler

/**
 * A dispatcher that schedules coroutines on a [scheduler].
 */
open class SchedulerDispatcher(
    private val corePoolSize: Int,
    private val maxPoolSize: Int,
    private val idleKeepAliveNs: Long,
    private val schedulerName: String,
) : ExecutorCoroutineDispatcher() {
    /**
     * Built once during construction, whereas createScheduler returns a new scheduler on each call
     * and does not replace this one.
     */
    private var scheduler = createScheduler()

    fun createScheduler() =
        CoroutineScheduler(
            corePoolSize,
            maxPoolSize,
            idleKeepAliveNs,
            schedulerName,
        )

    /**
     * The only entry point that lets the caller choose both the task context and the tail flag.
     */
    fun dispatchInternal(
        block: Runnable,
        context: TaskContext,
        tailDispatch: Boolean,
    ) {
        scheduler.dispatch(block, context, tailDispatch)
    }

    override fun dispatch(
        context: CoroutineContext,
        block: Runnable,
    ) {
        scheduler.dispatch(block)
    }

    override fun dispatchYield(
        context: CoroutineContext,
        block: Runnable,
    ) {
        // Yields pass tailDispatch = true, while dispatch above leaves the scheduler's default.
        scheduler.dispatch(block, tailDispatch = true)
    }
}
