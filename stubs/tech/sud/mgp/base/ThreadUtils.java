// Stand-in for the Sud game SDK (tech.sud.mgp), which no registry here serves: the main-thread check.
package tech.sud.mgp.base;

import android.os.Looper;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    /** True on the main (UI) thread. */
    public static boolean checkUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
