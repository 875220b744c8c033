/*
 * Holds two mutable boolean flags, both false until a caller sets them.
 */
package unnamed;

public class ToggleFlags {
    public boolean isSelected = false;
    public boolean isEnabled = false;
}
