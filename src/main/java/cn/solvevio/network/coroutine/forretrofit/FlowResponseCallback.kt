/*
 * Connects Retrofit's callback to the continuation suspended in BodyCallAdapter. A successful
 * response resumes it with the body, a non-2xx response with an HttpException, and a transport
 * failure with the thrown error.
 */
package cn.solvevio.network.coroutine.forretrofit

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import retrofit2.HttpException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.squareup.moshi.Types

internal class FlowResponseCallback(
    private val continuation: CancellableContinuation<Any>,
    private val adapter: BodyCallAdapter
) : Callback<Any> {
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        try {
            if (response.isSuccessful()) {
                continuation.resume(response.body() ?: run {
                    // Empty body: create an instance of the raw response type instead
                    val c = Types.getRawType(adapter.responseType())
                    // For List<User> the raw type is the List interface, which has no constructor.
                    // This throws NoSuchMethodException, and the catch below passes it to the
                    // collector.
                    val declaredConstructor = c.getDeclaredConstructor()
                    declaredConstructor.setAccessible(true)
                    declaredConstructor.newInstance()
                })
            } else {
                continuation.resumeWithException(HttpException(response))
            }
        } catch (e: Exception) {
            // Without this catch, a failure while building the instance would leave the
            // continuation suspended.
            continuation.resumeWithException(e)
        }
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        continuation.resumeWithException(t)
    }
}
