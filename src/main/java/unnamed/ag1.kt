/*
 * Unit-valued constant that stands for an error, and its b always throws. The nested b class turns
 * its message into an error type of kind ERROR_CONSTANT_VALUE and prints that message; the
 * companion creates instances.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind

abstract class ag1 : qn0<Unit>(Unit) {
    override fun b() {
        throw UnsupportedOperationException();
    }

    class b(
        message: String
    ) : ag1() {
        private val c: String = message

        override fun a(module: bi3): xf1 {
            return zf1.d(ErrorTypeKind.ERROR_CONSTANT_VALUE, c);
        }

        override fun toString(): String {
            return c;
        }
    }

    companion object a {
        fun a(message: String): ag1 {
            return b(message);
        }
    }
}
