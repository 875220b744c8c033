/*
 * Keeps its own copy of a list of components and finds them by class.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ComponentHolder {
    public final List<Component> components;

    public ComponentHolder(List<Component> components) {
        this.components = new ArrayList<>(components);
    }

    /**
     * Matches subclasses too, through isAssignableFrom, while getComponent needs the exact class,
     * so this can return true where getComponent returns null.
     */
    public boolean hasComponent(Class<? extends Component> componentClass) {
        for (final Component c : components) {
            if (componentClass.isAssignableFrom(c.getClass())) {
                return true;
            }
        }
        return false;
    }

    public <T extends Component> T getComponent(Class<T> componentClass) {
        for (final Component c : components) {
            if (c.getClass() == componentClass) {
                return (T) c;
            }
        }
        return null;
    }
}
