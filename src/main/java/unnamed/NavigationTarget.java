/*
 * Exposes an array of NavigationItem entries, a Class, and a parent NavigationTarget.
 */
package unnamed;

public interface NavigationTarget {

	NavigationItem[] getEntries();
	Class<?> getTargetClass();
	NavigationTarget getParent();
}
