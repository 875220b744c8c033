/*
 * Cancels the wrapped Future without interrupting its thread when invoked with a non-null cause; a
 * null cause does nothing.
 */
package unnamed

import java.util.concurrent.Future

internal class FutureCancelHandler(private val future: Future<*>) : CancellationHandler() {

    override fun handleCancel(cause: Throwable?) {
        if (cause != null) future.cancel(false)
    }

    override fun invoke(cause: Throwable?): Unit {
        handleCancel(cause)
        return Unit
    }


    override fun toString() = "CancelFutureOnCancel[$future]"
}
