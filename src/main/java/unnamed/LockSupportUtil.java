package unnamed;

import java.util.concurrent.locks.LockSupport;

import javax.annotation.CheckForNull;

public final class LockSupportUtil {

  public static void parkNanos(@CheckForNull Object blocker, long nanoseconds) {
    // Caps the wait at Integer.MAX_VALUE seconds expressed in nanoseconds.
    nanoseconds = Math.min(nanoseconds, 2147483647999999999L);
    LockSupport.parkNanos(blocker, nanoseconds);
  }

}
