/*
 * Opens the call's exchange for this chain, then proceeds with the same request on a copy of the
 * chain that carries that exchange.
 */
package unnamed

object RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): HttpResponse {
        // The cast throws if the chain passed in is not a RealChain.
        var newChain = chain as RealChain
        val exchange = newChain.call.initExchange(newChain)
        return newChain.copy(exchange = exchange).proceed(newChain.request)
    }
}
