package unnamed

import io.ktor.client.call.HttpClientCall
import io.ktor.client.statement.d
import io.ktor.utils.io.ByteReadChannel

/**
 * Represents a client-side HTTP response.
 */
public abstract class aa2 : l92, tq0 {

    /**
     * The call that was used to receive this response.
     */
    public abstract fun Y(): HttpClientCall

    /**
     * The content of this response.
     */
    public abstract fun c(): ByteReadChannel

    /**
     * A timestamp of this exchange.
     */
    public abstract fun d(): iz1

    /**
     * A timestamp of this exchange.
     */
    public abstract fun e(): iz1

    /**
     * The status of this response from a server.
     */
    public abstract fun g(): ha2

    /**
     * The protocol version used in communication.
     */
    public abstract fun h(): t92

    /**
     * Both the request URL and the status appear, which makes logged responses easy to match to
     * calls.
     */
    override fun toString(): String = "HttpResponse[${d(this).url}, ${g()}]"
}
