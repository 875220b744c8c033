/*
 * Maps a class to its ClassFactory and reports whether a class has been registered.
 */
package unnamed;

public interface ClassRegistry {

  ClassFactory getFactory(Class<?> clazz);

  boolean isRegistered(Class<?> clazz);
}
