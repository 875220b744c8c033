/*
 * Extends ValueSource with a check for whether its value has expired.
 */
package unnamed

public interface TimedValue<T> : ValueSource<T> {
    public fun isExpired(): Boolean
}
