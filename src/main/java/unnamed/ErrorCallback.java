/*
 * Receives the non-null Throwable of a failed operation.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ErrorCallback {
    void onError(@NonNull Throwable error);
}
