/*
 * Sealed base for types that rebuild themselves with changed nullability, annotations or
 * arguments, each returning another NullableTypeBase.
 */
package unnamed

internal sealed class NullableTypeBase() : BaseType() {
    /**
     * Already simple, so it returns itself, and final stops subclasses from changing that.
     */
    final override fun makeSimple(): NullableTypeBase = this

    abstract fun withNullability(newNullability: Boolean): NullableTypeBase
    abstract fun withAnnotations(newAnnotations: TypeAnnotations): NullableTypeBase
    abstract fun withArguments(newArguments: TypeArguments): NullableTypeBase
}
