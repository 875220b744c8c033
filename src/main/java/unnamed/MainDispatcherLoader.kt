/*
 * Chooses the main coroutine dispatcher once, when the object is first used. Factories come from
 * FastServiceLoader, or from java.util.ServiceLoader when the system property turns the fast
 * loader off. The factory with the highest loadPriority creates the dispatcher and receives the
 * full factory list. With no factory, or on any thrown error, it falls back to
 * createMissingDispatcher, passing the error when there is one.
 */
package unnamed

import java.util.ServiceLoader

@Suppress("UNCHECKED_CAST")
internal object MainDispatcherLoader {

    private val FAST_SERVICE_LOADER_ENABLED: Boolean = systemProp(
        "kotlinx.coroutines.fast.service.loader",
        true
    )

    @JvmField
    val dispatcher: MainCoroutineDispatcher = loadMainDispatcher()

    private fun loadMainDispatcher(): MainCoroutineDispatcher {
        return try {
            val factories = if (FAST_SERVICE_LOADER_ENABLED) {
                FastServiceLoader.loadMainDispatcherFactory()
            } else {
                ServiceLoader.load(
                    MainDispatcherFactory::class.java,
                    MainDispatcherFactory::class.java.classLoader
                ).iterator().asSequence().toList()
            }
            factories.maxByOrNull { it.loadPriority }?.tryCreateDispatcher(factories)
                ?: createMissingDispatcher()
        } catch (e: Throwable) {
            createMissingDispatcher(e)
        }
    }
}
