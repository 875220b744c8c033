/*
 * Single-method contract for anything that reports one int value.
 */
package unnamed;

public interface IntValueProvider {
    int getIntValue();
}
