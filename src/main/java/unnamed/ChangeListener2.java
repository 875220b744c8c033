/*
 * Lets callers register and unregister a ChangeCallback for change notifications.
 */
package unnamed;

public interface ChangeListener2 {

    public void addListener(ChangeCallback listener);
    public void removeListener(ChangeCallback listener);
}
