/*
 * Wraps a Retrofit Call and reports each unsuccessful response or thrown failure to an optional
 * error handler, passing all other work to the wrapped call. execute reports and still returns the
 * response or rethrows the error. enqueue routes results through ResponseCallback, which reports
 * them after the caller's callback runs. Reports are launched in AppScopes.scope(), so the calling
 * thread does not wait for the handler.
 */
package cn.solvevio.network.coroutine.forretrofit

import kotlinx.coroutines.launch
import okio.Timeout
import unnamed.ErrorHandler
import retrofit2.Call
import retrofit2.Callback
import okhttp3.Request
import retrofit2.Response
import unnamed.AppScopes

internal class FlowCallWrapper<T>(
    private val mRealCall: Call<T>,
    private val mErrorHandler: ErrorHandler?
) : Call<T> {

    override fun execute(): Response<T> {
        // Failures are reported and then rethrown unchanged, so callers see the original
        // exception.
        try {
            val response = mRealCall.execute()
            if (!response.isSuccessful()) {
                handleError(response)
            }
            return response
        } catch (t: Throwable) {
            handleException(t)
            throw t
        }
    }

    override fun request(): Request {
        return mRealCall.request()
    }

    override fun isCanceled(): Boolean {
        return mRealCall.isCanceled()
    }

    override fun isExecuted(): Boolean {
        return mRealCall.isExecuted()
    }

    override fun timeout(): Timeout {
        return mRealCall.timeout()
    }

    override fun enqueue(callback: Callback<T>) {
        mRealCall.enqueue(ResponseCallback(callback, this))
    }

    override fun cancel() {
        mRealCall.cancel()
    }

    /**
     * The clone keeps the same handler, so a retried call is still reported.
     */
    override fun clone(): Call<T> {
        return FlowCallWrapper(mRealCall.clone(), mErrorHandler)
    }

    // Reports an unsuccessful response to the error handler in a separate coroutine
    fun handleError(response: Response<*>) {
        AppScopes.scope().launch {
            // With a null handler, the launched coroutine does nothing.
            mErrorHandler?.onErrorResponse(response.raw())
        }
    }

    // Reports a failed call to the error handler in a separate coroutine
    fun handleException(t: Throwable) {
        AppScopes.scope().launch {
            // request() is read from the wrapped call inside the coroutine, after the failure.
            mErrorHandler?.onException(request(), t)
        }
    }
}
