/*
 * Configurator implementation with an empty body, adding no members of its own.
 */
package unnamed;

public final class NoOpConfigurator implements Configurator {
}
