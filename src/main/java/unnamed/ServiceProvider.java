/*
 * Contract returning a NavigationTarget for a requested class object.
 */
package unnamed;

public interface ServiceProvider {
    NavigationTarget getService(Class<?> cls);
}
