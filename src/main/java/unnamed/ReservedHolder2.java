/*
 * Empty final class declaring no fields or methods at all.
 */
package unnamed;

public final class ReservedHolder2 {}
