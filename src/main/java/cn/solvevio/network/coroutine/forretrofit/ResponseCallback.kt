/*
 * Passes each result to the caller's callback first, then reports non-2xx responses and failures
 * through the wrapper. If the callback is null, reporting still happens.
 */
package cn.solvevio.network.coroutine.forretrofit

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ResponseCallback<T>(
    private val callback: Callback<T>?,
    private val wrapper: FlowCallWrapper<T>
) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        callback?.onResponse(call, response)
        if (!response.isSuccessful()) {
            wrapper.handleError(response)
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        callback?.onFailure(call, t)
        wrapper.handleException(t)
    }
}
