/*
 * Schedules and cancels runnables on the main looper through one Handler held for the object's
 * lifetime, so cancel removes pending posts of the same Runnable instance made through this
 * scheduler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class MainHandlerScheduler implements RunnableScheduler {
    public final Handler handler = HandlerHelper.createAsync(Looper.getMainLooper());

    @Override
    public void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    @Override
    public void scheduleWithDelay(long delayMillis, Runnable runnable) {
        handler.postDelayed(runnable, delayMillis);
    }
}
