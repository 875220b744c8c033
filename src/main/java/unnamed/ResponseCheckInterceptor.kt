package unnamed

import com.live.voicebar.api.HttpEngine
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Hands an HTTP status that is no success (4xx, 5xx) to the engine's error-code handler; the
 * response itself goes on to the caller unchanged.
 */
object ResponseCheckInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful) {
            HttpEngine.errorCode(response.code, response.message)
        }
        return response
    }
}
