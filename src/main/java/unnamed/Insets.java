/*
 * Exposes four float edge values: left, top, right and bottom.
 */
package unnamed;

public interface Insets {
    float getLeft();
    float getTop();
    float getRight();
    float getBottom();
}
