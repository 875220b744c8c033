/*
 * Whenever run, reports a ConnectionResult built with code 4 to the given coordinator's callbacks,
 * packaging that report as a Runnable.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionFailureRunnable implements Runnable {
  public final ConnectionCoordinator coordinator;

  public ConnectionFailureRunnable(ConnectionCoordinator coordinator) {
    this.coordinator = coordinator;
  }

  @Override
  public final void run() {
    ConnectionCoordinator.getCallbacks(coordinator).reportConnectionResult(new ConnectionResult(4));
  }
}
