/*
 * Records the chain's request with the monitor and commits it, then casts the result of proceed to
 * CallRequest and returns what execute gives back.
 */
package unnamed;

import java.io.IOException;

public class RetryInterceptor implements Interceptor {
    @Override
    public Response.ResponseBuilder intercept(InterceptorChain interceptorChain) throws IOException {
        AppCore.getInstance().monitor.record(interceptorChain.request);
        AppCore.getInstance().monitor.commit();
        return ((CallRequest) interceptorChain.proceed()).execute();
    }
}
