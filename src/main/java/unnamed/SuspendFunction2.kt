/*
 * Two-argument function type with contravariant arguments and a covariant result.
 */
package unnamed

import kotlin.jvm.internal.FunctionBase

interface SuspendFunction2<in P1, in P2, out R> : FunctionBase<@UnsafeVariance R> {
    public operator fun invoke(p1: P1, p2: P2): R
}
