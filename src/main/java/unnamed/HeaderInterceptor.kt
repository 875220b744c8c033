/*
 * Rebuilds each outgoing request with its User-Agent header set, replacing any value it had, then
 * passes the new request down the chain.
 */
package unnamed

import com.live.voicebar.dagger.provider.UserAgent
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Gives every API request the app's User-Agent.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("User-Agent", UserAgent.getAppUserAgent())
            .build()
        return chain.proceed(request)
    }
}
