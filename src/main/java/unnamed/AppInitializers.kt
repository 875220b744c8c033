package unnamed

import android.app.Application
import javax.inject.Inject

/**
 * Runs every initializer of the application component, in the order of the set.
 */
class AppInitializers @Inject constructor(
    private val initializers: Set<@JvmSuppressWildcards AppInitializer>
) {
    fun initAll(application: Application) {
        initializers.forEach { it.init(application) }
    }
}
