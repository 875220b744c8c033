/*
 * Callback turning a successful task result into a follow-up task; it may throw.
 */
package unnamed;

public interface SuccessContinuation<TResult, TContinuationResult> {
    public Task<TContinuationResult> then(TResult tResult) throws Exception;
}
