/*
 * Caches one KotlinModule per class loader in a concurrent map that holds modules through weak
 * references, so unused modules can be collected. getKotlinModule returns a live cached module.
 * Otherwise it creates one and publishes it with putIfAbsent.
 */
@file:JvmName("KotlinModuleCache")

package unnamed

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.safeClassLoader

private val cache: ConcurrentMap<LoaderKey, WeakReference<KotlinModule>> = ConcurrentHashMap()

fun Class<*>.getKotlinModule(): KotlinModule {
    val loader = this.safeClassLoader
    val loaderKey = LoaderKey(loader)
    val ref = cache[loaderKey]
    val module = ref?.get()

    if (module != null) {
        return module
    } else if (ref != null) {
        // Removes the entry only if it still maps to this cleared reference, so a module just
        // stored by another thread survives.
        cache.remove(loaderKey, ref)
    }

    val `data` = KotlinModule.create(loader)
    try {
        // If another thread's live module wins the race, that module is returned. A cleared entry
        // is removed and the insert is retried.
        while (true) {
            val existingRef = cache.putIfAbsent(loaderKey, WeakReference(`data`))
            if (existingRef == null) {
                return `data`
            }
            val existing = existingRef.get()
            if (existing != null) {
                return existing
            } else {
                cache.remove(loaderKey, existingRef)
            }
        }
    } finally {
        // the key must not keep the class loader alive once it is stored
        loaderKey.loader = null
    }
}
