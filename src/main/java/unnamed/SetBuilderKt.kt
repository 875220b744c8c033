/*
 * newSetBuilder returns a mutable SetBuilder, and build casts it back and returns its built set.
 * So build throws ClassCastException for sets from anywhere else.
 */
package unnamed

import java.util.Collections
import kotlin.collections.builders.SetBuilder

public fun <E> build(builder: Set<E>): Set<E> {
    return (builder as SetBuilder<E>).build()
}

public fun <E> newSetBuilder(): MutableSet<E> {
    return SetBuilder()
}

public fun <E> newSetBuilder(capacity: Int): MutableSet<E> {
    return SetBuilder(capacity)
}

public fun <T: Any?> singletonSet(element: T): Set<T>  {
    return Collections.singleton(element)
}
