/*
 * Passes each value the flow emits to the callback's onSuccess, or drops it when the callback is
 * null.
 */
package cn.solvevio.coroutine

import kotlinx.coroutines.flow.FlowCollector

internal class CallbackCollector<T>(
    private val callback: ZyFlow.Callback<T>?
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        callback?.onSuccess(value)
    }
}
