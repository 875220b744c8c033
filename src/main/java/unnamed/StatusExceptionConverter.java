/*
 * Converts a Status into an Exception by delegating to StatusExceptions.fromStatus.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public class StatusExceptionConverter implements ExceptionConverter {
    @Override
    public final Exception convert(Status status) {
        return StatusExceptions.fromStatus(status);
    }
}
