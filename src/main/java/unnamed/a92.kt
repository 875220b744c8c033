package unnamed

import io.ktor.client.engine.HttpClientEngine

/**
 * A factory for [HttpClientEngine] instances.
 */
public interface a92<out T : z82> {
    /**
     * Creates an [HttpClientEngine] instance configured by [block].
     */
    public fun a(block: T.() -> Unit): HttpClientEngine
}
