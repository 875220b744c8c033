/*
 * Resolves the canonical names of two coroutine internal classes by reflection, falling back to
 * the same names as literals if the lookup throws; identityException returns its argument
 * unchanged, with its type kept.
 */
package unnamed

internal object CoroutineDebugNames {
    @JvmField
    val baseContinuationName: String = try {
        Class
                .forName("kotlin.coroutines.jvm.internal.BaseContinuationImpl")
                .getCanonicalName()
    } catch (t: Throwable) {
        "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
    }

    @JvmField
    val stackTraceRecoveryName: String = try {
        Class
                .forName("kotlinx.coroutines.internal.StackTraceRecoveryKt")
                .getCanonicalName()
    } catch (t: Throwable) {
        "kotlinx.coroutines.internal.StackTraceRecoveryKt"
    }

    @JvmStatic
    fun <E : Throwable> identityException(exception: E): E {
        return exception
    }
}
