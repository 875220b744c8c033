/*
 * Response that replays an already-read body through a fresh byte channel, while status, version,
 * timing and headers are copied from the origin response.
 */
package unnamed

import io.ktor.utils.io.ByteReadChannel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

internal class HttpResponseImpl(
    override val call: SavedHttpCall,
    body: ByteArray,
    origin: AbstractHttpResponse,
) : AbstractHttpResponse() {
    /**
     * Created with no parent, so completing or cancelling it does not touch the origin's job.
     */
    private val job: CompletableJob = SupervisorJob()
    override val status: ResponseStatus = origin.status
    override val version: ProtocolVersion = origin.version
    override val requestTime: DateTime = origin.requestTime
    override val responseTime: DateTime = origin.responseTime
    override val content: ByteReadChannel = ByteReadChannel(body)
    /**
     * Adding job replaces any Job element of the origin context, so coroutines in this context
     * hang off this response's own supervisor job.
     */
    override val coroutineContext: CoroutineContext = origin.coroutineContext + job

    override val headers: ResponseHeaders = origin.headers
}
