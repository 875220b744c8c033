/*
 * Interceptor that proceeds down the chain in a loop, retrying after any RetryableIOException and
 * rethrowing other IOExceptions once they are recorded on the call and its connection. readValue
 * reads a long from the chain and records any IOException before rethrowing it.
 */
package unnamed;

import net.client.core.http.retry.IoErrors;
import net.client.core.http.retry.RetryableIOException;

import java.io.IOException;

public class RetryingReader implements Interceptor, ReadHandler {
    @Override
    public Response.ResponseBuilder readWithRetry(InterceptorChain argChain) throws IOException {
        ActiveCall stream = argChain.call;

        while (true) {
            try {
                // Checked before every attempt, so a call canceled between retries ends the loop
                // with the CANCELED error.
                if (stream.isCanceled()) {
                    throw IoErrors.CANCELED;
                }
                return argChain.proceed();
            } catch (IOException e) {
                if (e instanceof RetryableIOException) {
                    // mark the chain for another attempt and reset it
                    argChain.retryState = 1;
                    argChain.reset();
                } else {
                    argChain.call.trackFailure(e);
                    // Adds this attempt's index to the connection's failure list before the
                    // exception propagates.
                    argChain.call.connection().failedAttempts.add(argChain.attemptIndex);
                    throw e;
                }
            }
        }
    }

    @Override
    public long readValue(InterceptorChain arg) throws IOException {
        try {
            return arg.readLong();
        } catch (IOException e) {
            arg.call.trackFailure(e);
            throw e;
        }
    }


}
