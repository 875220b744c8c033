/*
 * Gives every thread its own Long value that starts at zero.
 */
package unnamed;

public final class LongThreadLocal extends ThreadLocal<Long> {

    @Override
    public final Long initialValue() {
        return Long.valueOf(0L);
    }

}
