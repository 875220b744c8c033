/*
 * Callback type whose single method takes no arguments and returns nothing.
 */
package unnamed;

public interface Action {
    void execute();
}
