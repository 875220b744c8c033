/*
 * Lets a thread block until a task reports back: success, failure and cancellation each count down
 * the one-count latch. await therefore returns after the first of them, and later callbacks change
 * nothing.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class BlockingCallback<T> implements TaskCallback<T> {
    public final CountDownLatch latch = new CountDownLatch(1);

    public BlockingCallback(CallbackSource source) {
    }

    @Override
    public final void onCancelled() {
        this.latch.countDown();
    }

    @Override
    public final void onFailure(Exception exception) {
        this.latch.countDown();
    }

    public final void await() throws InterruptedException {
        this.latch.await();
    }

    @Override
    public final void onSuccess(T t) {
        this.latch.countDown();
    }
}
