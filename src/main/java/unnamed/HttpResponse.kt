package unnamed

import io.ktor.client.call.HttpClientCall
import io.ktor.http.HttpMessage
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import kotlinx.coroutines.CoroutineScope

/**
 * Represents a client-side HTTP response.
 */
public abstract class HttpResponse : HttpMessage, CoroutineScope {

    /**
     * The call that was used to receive this response.
     */
    public abstract fun call(): HttpClientCall

    /**
     * The content of this response.
     */
    public abstract fun content(): ByteReadChannel

    /**
     * A timestamp of this exchange.
     */
    public abstract fun requestTime(): GMTDate

    /**
     * A timestamp of this exchange.
     */
    public abstract fun responseTime(): GMTDate

    /**
     * The status of this response from a server.
     */
    public abstract fun status(): HttpStatusCode

    /**
     * The protocol version used in communication.
     */
    public abstract fun version(): HttpProtocolVersion

    /**
     * Both the request URL and the status appear, which makes logged responses easy to match to
     * calls.
     */
    override fun toString(): String = "HttpResponse[${call().request.url}, ${status()}]"
}
