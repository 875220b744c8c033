/*
 * Marker singleton whose members all throw, so only its presence and its toString text matter.
 */
package unnamed

internal object af1 : qb {
    fun a(): Nothing {
        error("No methods should be called on this descriptor. Only its presence matters")
    }

    override val type: mw2
        get() = a()

    override fun h(): m65 = a()

    override fun i(): Map<fl3, qn0<*>> = a()

    override fun toString() = "[EnhancedType]"
}
