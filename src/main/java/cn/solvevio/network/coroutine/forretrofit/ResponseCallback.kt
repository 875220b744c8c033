package cn.solvevio.network.coroutine.forretrofit

import retrofit2.Call as HttpCall
import retrofit2.Callback as HttpCallback
import retrofit2.Response as HttpResponse

internal class ResponseCallback<T>(
    private val callback: HttpCallback<T>?,
    private val wrapper: FlowCallWrapper<T>
) : HttpCallback<T> {
    override fun onResponse(call: HttpCall<T>, response: HttpResponse<T>) {
        // The caller's callback runs first; error reporting happens afterwards and does not block
        // it.
        callback?.onResponse(call, response)
        if (!response.isSuccessful()) {
            wrapper.handleError(response)
        }
    }

    override fun onFailure(call: HttpCall<T>, t: Throwable) {
        callback?.onFailure(call, t)
        wrapper.handleException(t)
    }
}
