/*
 * Abstract base that fixes ValueHolderBase's value type to nullable T.
 */
package unnamed

abstract class TypedStateBase<T : Any> : ValueHolderBase<T?>()
