/*
 * Turns a Retrofit call into a ZyFlow whose flow, once collected, enqueues the call through a
 * FlowCallWrapper and suspends until FlowResponseCallback resumes it with the body or an error.
 * That single result is the flow's only emission.
 */
package cn.solvevio.network.coroutine.forretrofit

import cn.solvevio.coroutine.ZyFlow
import java.lang.reflect.Type
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.ErrorHandler
import retrofit2.Call
import retrofit2.CallAdapter

internal class BodyCallAdapter(
    private val responseType: Type,
    private val errorHandler: ErrorHandler
) : CallAdapter<Any, ZyFlow<Any>> {

    override fun responseType(): Type {
        return responseType
    }

    override fun adapt(call: Call<Any>): ZyFlow<Any> {
        // The wrapper reports non-2xx responses and failures to errorHandler, alongside the flow's
        // own error path.
        val wrapper = FlowCallWrapper(call, errorHandler)

        return ZyFlow(
            flow {
                // Suspend until the enqueued call delivers its body, then emit it
                emit(
                    suspendCancellableCoroutine { cont ->
                        wrapper.enqueue(FlowResponseCallback(cont, this@BodyCallAdapter))
                        // Cancelling the collecting coroutine also cancels the HTTP call, so an
                        // abandoned request does not keep running.
                        cont.invokeOnCancellation { wrapper.cancel() }
                    })
            })
    }
}
