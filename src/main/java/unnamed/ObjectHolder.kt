/*
 * Empty internal singleton with no members or behavior of its own.
 */
package unnamed

internal object ObjectHolder
