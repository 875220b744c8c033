package unnamed

import android.app.Application

/**
 * One step of the application's start, run by [AppInitializers].
 */
interface AppInitializer {
    fun init(application: Application)

    /** Ordering value relative to the other initializers. */
    fun priority(): Int = 0
}

/** The initializers of com.live.voicebar.initializer name [AppInitializer] so. */
typealias Initializer = AppInitializer
