/*
 * Builds a ComponentInstance from the container's result for Dependency.class; one shared INSTANCE
 * serves all callers because the factory holds no state.
 */
package unnamed;

public final class ComponentFactory2 implements ComponentFactoryRegistrar {

  public static final ComponentFactory2 INSTANCE = new ComponentFactory2();

  @Override
  public final Object create(ComponentContainer container) {
    return new ComponentInstance(container.d(Dependency.class));
  }
}
