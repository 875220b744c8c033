/*
 * Tracks closing of a ByteBufferChannel: close() marks the state closed, then atomically takes and
 * cancels any pending job.
 */
package unnamed

import io.ktor.utils.io.ByteBufferChannel
import kotlinx.coroutines.Job

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class ChannelCloseState {
    @Volatile
    private var closed = 0

    @Volatile
    private var _closeWaitJob: Any? = null

    var closeRequested: Boolean = false
    var channel: ByteBufferChannel? = null

    fun close() {
        closed = 1
        (CLOSE_WAIT_JOB_UPDATER.getAndSet(this, null) as Job?)?.cancel()
    }

    companion object {
        /**
         * Binds to _closeWaitJob by name through reflection, so renaming that field breaks it at
         * runtime.
         */
        val CLOSE_WAIT_JOB_UPDATER: AtomicReferenceFieldUpdater<ChannelCloseState, Any?> = AtomicReferenceFieldUpdater.newUpdater(ChannelCloseState::class.java, Any::class.java, "_closeWaitJob")
    }
}
