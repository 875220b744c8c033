/*
 * Tracks retry attempts and a delay that grows by a multiplier on each failure, and rethrows the
 * failure once attempts exceed maxRetries. With the defaults, the first retryOrThrow passes and
 * the second throws, while the delay stays 2000.
 */
package com.ishumei.util.retry;

public final class BackoffRetryPolicy implements RetryPolicy {
    private static int DEFAULT_DELAY = 2000;
    private static int DEFAULT_MAX_RETRIES = 1;
    private static float DEFAULT_BACKOFF_MULTIPLIER = 0.0f;

    private final float backoffMultiplier;

    private int delay;

    private int attempts = 0;

    private final int maxRetries;

    private float getBackoffMultiplier() {
        return this.backoffMultiplier;
    }

    private boolean hasAttemptRemaining() {
        return this.attempts <= this.maxRetries;
    }

    public BackoffRetryPolicy() {
        this(DEFAULT_DELAY, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULTIPLIER);
    }

    public BackoffRetryPolicy(int i, int i2, float f) {
        this.delay = i;
        this.maxRetries = i2;
        this.backoffMultiplier = f;
    }

    @Override // com.ishumei.util.retry.RetryPolicy
    public final void retryOrThrow(RetryException retryException) throws RetryException {
        this.attempts++;
        // The delay grows by its own fraction and the cast truncates, so 1000 with multiplier 0.5
        // becomes 1500.
        this.delay = this.delay + (int) (this.delay * this.backoffMultiplier);
        // Attempts are counted before the check, so maxRetries 1 allows exactly one retry.
        if (!(this.attempts <= this.maxRetries)) {
            throw retryException;
        }
    }

    @Override // com.ishumei.util.retry.RetryPolicy
    public final int getDelay() {
        return this.delay;
    }

    @Override // com.ishumei.util.retry.RetryPolicy
    public final int getAttempts() {
        return this.attempts;
    }
}
