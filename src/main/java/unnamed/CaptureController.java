/*
 * Contract for submitting lists of capture requests, each giving a pending future, plus abort and
 * close.
 */
package unnamed;

import java.util.List;

public interface CaptureController {
    PendingFuture<Void> submitCaptureRequests(List<androidx.camera.core.impl.f> list);

    void abort();

    void close();
}
