/*
 * Three static hooks taking a Lock, each returning without doing anything.
 */
package unnamed;

public final class LockStates {
    public static void reset(Lock lock) {}

    public static void setActive(Lock lock, boolean active) {}

    public static void release(Lock lock) {}
}
