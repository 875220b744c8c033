/*
 * Wraps a Flow in a chainable builder that runs it with callbacks. timeout and withScheduler
 * change this instance and return it, while map and onErrorReturn return a new ZyFlow with no
 * timeout set. subscribe launches collection, optionally under withTimeout, and stores the Job. It
 * sends values to onSuccess and failures to onError, then removes the lifecycle observer when both
 * lifecycle fields are set.
 */
package cn.solvevio.coroutine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.Job
import unnamed.AppScopes
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.onCompletion
import unnamed.schedule
import unnamed.toCoroutineScope
import kotlinx.coroutines.withTimeout

class ZyFlow<T : Any?>(realFlow: Flow<T>) {

    var flow: Flow<T> = realFlow

    /**
     * Overwritten by each subscribe call.
     */
    var job: Job? = null

    var observer: LifecycleEventObserver? = null

    var lifecycle: Lifecycle? = null

    /**
     * Only values above zero apply a timeout.
     */
    private var timeoutMillis: Long = 0

    private suspend fun runBlock(result: Callback<T>?) {
        try {
            flow.onCompletion {
                unbindLifecycle()
            }.catch {
                result?.onError(it)
            }.collect(CallbackCollector(result))
        } catch (timeout: TimeoutCancellationException) {
            result?.onError(timeout)
        } finally {
            unbindLifecycle()
        }
    }

    private fun unbindLifecycle() {
        val lifecycle = this.lifecycle ?: return
        val observer = this.observer ?: return
        lifecycle.removeObserver(observer)
    }

    /**
     * 执行数据流
     * @param scheduler 运行数据流所在的线程调度器，为空时使用默认作用域
     * @param result 数据流执行结果的回调对象
     */
    fun subscribe(scheduler: ZyScheduler?, result: Callback<T>?) {
        // A null scheduler falls back to the app scope.
        val scope = scheduler?.toCoroutineScope() ?: AppScopes.appScope()
        this.job = scope.launch {
            if (timeoutMillis > 0) {
                withTimeout(timeoutMillis) {
                    runBlock(result)
                }
            } else {
                runBlock(result)
            }
        }
    }

    /**
     * Call this on the last ZyFlow in the chain, since map and onErrorReturn drop the timeout.
     */
    fun timeout(timeMillis: Long): ZyFlow<T> {
        this.timeoutMillis = timeMillis
        return this
    }

    /**
     * 为数据流的数据转化操作明确调度线程
     */
    fun withScheduler(scheduler: ZyScheduler): ZyFlow<T> {
        // flowOn moves only earlier operators, so a later map runs on the collecting dispatcher.
        this.flow = flow.flowOn(scheduler.schedule())
        return this
    }

    /**
     * 数据类型转换
     */
    fun <R> map(function: T.() -> R): ZyFlow<R> {
        val upstream = this.flow
        val realFlow = object : Flow<R> {
            override suspend fun collect(collector: FlowCollector<R>) {
                upstream.collect { value ->
                    collector.emit(function(value))
                }
            }
        }
        return ZyFlow(realFlow)
    }

    fun onErrorReturn(default: T, intercept: (Throwable) -> Boolean): ZyFlow<T> {
        val realFlow = flow.catch {
            // Returning true swallows the error and emits default as the final value.
            if (!intercept(it)) {
                throw it
            }
            emit(default)
        }
        return ZyFlow(realFlow)
    }

    interface Callback<T> {
        fun onSuccess(value: T)
        fun onError(error: Throwable)
    }

    companion object
}
