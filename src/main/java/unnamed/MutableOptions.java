/*
 * Single-value holder; of() returns a PresentValueHolder built from the given value.
 */
package unnamed;

public abstract class MutableOptions<T> {
    public static <T> MutableOptions<T> of(T value) {
        return new PresentValueHolder(value);
    }

    public abstract T get();
}
