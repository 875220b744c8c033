/*
 * Declares an open class with no members, open for subclassing.
 */
package unnamed

open class EmptyPlaceholder
