/*
 * Receives Change events; accepts returns false unless an implementation overrides it.
 */
package unnamed

interface ChangeHandler<T : Any?> {

  fun onChange(change: Change<T>)

  fun accepts(change: Change<T>): Boolean = false
}
