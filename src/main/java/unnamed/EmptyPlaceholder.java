/*
 * Empty class with no members, state or behaviour of its own.
 */
package unnamed;

public final class EmptyPlaceholder {
}
