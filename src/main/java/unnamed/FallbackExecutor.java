/*
 * Passes each task to a wrapped executor, and on a RuntimeException checks the condition at that
 * moment, runs exactly one of the fallback action or the failure reporter, then lets the exception
 * propagate. All four collaborators are fixed at construction.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * An executor that, when the delegate throws, either runs a callback or reports
 * the failure, and then rethrows the exception.
 */
public final class FallbackExecutor implements Executor {
    public final Executor delegate;
    public final FallbackCondition fallbackCondition;
    public final FallbackAction onFallback;
    public final FailureReporter failureReporter;

    public FallbackExecutor(Executor delegate, FallbackCondition fallbackCondition, FallbackAction onFallback, FailureReporter failureReporter) {
        this.delegate = delegate;
        this.fallbackCondition = fallbackCondition;
        this.onFallback = onFallback;
        this.failureReporter = failureReporter;
    }

    @Override
    public final void execute(Runnable runnable) {
        Executor delegate = this.delegate;
        FallbackCondition fallbackCondition = this.fallbackCondition;
        FallbackAction onFallback = this.onFallback;
        FailureReporter failureReporter = this.failureReporter;

        try {
            delegate.execute(runnable);
            return;
        } catch (RuntimeException e) {
            // Asked again on each failure, so the choice can differ between calls.
            if (fallbackCondition.shouldFallBack())
                onFallback.perform();
            else
                failureReporter.report(e);

            // Callers still see the original failure; if perform or report throws instead, that
            // exception escapes in its place.
            throw e;
        }
    }
}
