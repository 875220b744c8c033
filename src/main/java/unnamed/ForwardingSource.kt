package unnamed

import java.io.IOException
import okio.Buffer
import okio.Source
import okio.Timeout

/**
 * A source which forwards all its methods to another source.
 *
 * Subclasses can override methods to selectively change the behavior of the base source.
 *
 * @throws NullPointerException if delegate is null
 */
abstract class ForwardingSource(
    val delegate: Source,
) : Source {
    @Throws(IOException::class)
    override fun read(
        sink: Buffer,
        byteCount: Long,
    ): Long {
        return delegate.read(sink, byteCount)
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }

    @Throws(IOException::class)
    override fun close() {
        delegate.close()
    }

    override fun toString(): String {
        // The runtime subclass name is used, so a subclass prints as MySource(delegate) rather
        // than ForwardingSource(delegate).
        return javaClass.simpleName + "(" + delegate + ")"
    }
}
