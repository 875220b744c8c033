/*
 * Callback contract for a download task: start, restart from the beginning or resume from a
 * breakpoint record, trial and per-block connections, fetch progress per block, and task end or
 * error.
 */
package unnamed;

import java.util.List;
import java.util.Map;

import download.engine.task.core.cause.BreakpointCause;
import download.engine.task.core.cause.ErrorCause;

public interface TaskListener {
    void onTaskStart(AppContextHolder2 task);

    void onDownloadFromBeginning(AppContextHolder2 task, BreakpointRecord info);

    void onTaskError(AppContextHolder2 task, ErrorCause cause, Exception realCause);

    void onDownloadFromBreakpoint(AppContextHolder2 task, BreakpointRecord model, BreakpointCause cause);

    /**
     * Block callbacks carry blockIndex to identify the block they report on; header maps go from a
     * header name to its list of values.
     */
    void onConnectStart(AppContextHolder2 task, int blockIndex, Map<String, List<String>> requestHeaderFields);

    void onFetchProgress(AppContextHolder2 task, int blockIndex, long increaseBytes);

    void onConnectEnd(AppContextHolder2 task, int blockIndex, Map<String, List<String>> responseHeaderFields);

    void onFetchStart(AppContextHolder2 task, int blockIndex, int contentLength, Map<String, List<String>> responseHeaderFields);

    void onConnectTrialStart(AppContextHolder2 task, Map<String, List<String>> requestHeaderFields);

    void onFetchEnd(AppContextHolder2 task, int blockIndex, long contentLength);

    void onTaskEnd(AppContextHolder2 task, int cause, long userCode);
}
