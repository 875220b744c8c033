/*
 * Wraps an xb value, and equality and hash use only that value. Merging with a non-null ac
 * combines both through zb.a, while c returns itself only for an equal argument and otherwise
 * null.
 */
package unnamed

import kotlin.reflect.KClass

public class ac(
    annotations: xb
) : fw5<ac>() {

    @JvmField
    public val a: xb = annotations

    override fun a(other: ac?): ac {
        if (other == null) return this
        return ac(zb.a(a, other.a))
    }

    public fun e(): xb = a

    override fun equals(other: Any?): Boolean {
        if (other !is ac) return false
        return other.a == a
    }

    override fun c(other: ac?): ac? {
        return if (other == this) this else null
    }

    override fun hashCode(): Int {
        return a.hashCode()
    }

    override fun b(): KClass<out ac> = ac::class
}
