/*
 * Looks up a service interface's implementation with java.util.ServiceLoader and keeps each found
 * instance in a concurrent map, so later calls for that type return the cached one.
 */
package unnamed

import android.content.Context
import androidx.framework.exception.ServiceNotFoundException
import java.util.ServiceLoader
import java.util.concurrent.ConcurrentHashMap

/**
 * Finds the implementation of a service interface declared through META-INF/services, once per
 * type.
 */
object ServiceLocator {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    @Throws(ServiceNotFoundException::class)
    fun <T : Any> getService(type: Class<T>): T {
        services[type]?.let { return type.cast(it)!! }
        // Only the first registered provider is used; with none registered, the call throws.
        val found = ServiceLoader.load(type, type.classLoader).firstOrNull()
            ?: throw ServiceNotFoundException("No service registered for ${type.name}")
        services[type] = found
        return found
    }

    fun getContext(): Context = AppContextProvider.get()
}
