/*
 * Holds a visibility rule where comparison, the public-API check and toString all come from
 * getNormalizedVisibility's bj6 value. So two visibilities with the same normalized value print
 * and compare alike.
 */
package unnamed

abstract class DescriptorVisibility {
    abstract fun isVisibleFrom(receiver: ji4, what: hv0, from: av0, useSpecialRules: Boolean): Boolean

    abstract fun getInternalDisplayName(): String?

    abstract fun getNormalizedVisibility(): bj6

    fun compareVisibility(visibility: DescriptorVisibility): Int? =
        getNormalizedVisibility().a(visibility.getNormalizedVisibility())

    fun isPublicAPI(): Boolean = getNormalizedVisibility().c()

    abstract fun normalize(): DescriptorVisibility

    final override fun toString(): String = getNormalizedVisibility().toString()
}
