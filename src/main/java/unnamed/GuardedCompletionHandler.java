/*
 * Forwards successful task completions to a SuccessListener through an Executor. onComplete
 * ignores failed tasks and checks the listener under lock; only then does it hand a
 * CompleteRunnable, built with this handler and the task, to the executor. The static accessors
 * expose the listener and lock so other code can use the same lock.
 */
package unnamed;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/**
 * Runs the listener on the executor once a task has succeeded, unless the listener was cleared.
 */
public final class GuardedCompletionHandler
        implements CompletionListener {
    public final Executor executor;
    @GuardedBy("lock")
    @Nullable
    public SuccessListener listener;

    public final Object lock = new Object();

    public GuardedCompletionHandler(Executor e, SuccessListener listener) {
        executor = e;
        this.listener = listener;
    }

    @Override
    public void onComplete(Task task) {
        // Failed tasks return at once, without taking the lock or scheduling anything.
        if (!task.isSuccessful()) {
            return;
        }
        // The null check holds lock, so it sees a listener cleared by any code synchronizing on
        // the same lock object.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new CompleteRunnable(this, task));
    }

    public static SuccessListener getListener(GuardedCompletionHandler handler) {
        return handler.listener;
    }

    public static Object getLock(GuardedCompletionHandler handler) {
        return handler.lock;
    }
}
