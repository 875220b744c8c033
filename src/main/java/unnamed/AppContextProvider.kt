/*
 * Process-wide holder of an application Context. set() stores one eagerly; otherwise get() finds
 * the current Application by reflection and caches it. Every alias here and in AppContextHolder
 * goes through get().
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

/**
 * The application context, taken once from the process's current Application.
 */
object AppContextProvider {
    @Volatile
    private var appContext: Context? = null

    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    @JvmStatic
    fun get(): Context {
        // Fast path once a context is cached; the field is volatile, so a value stored by another
        // thread's set or lookup is seen here.
        appContext?.let { return it }
        // If no Application exists yet, the reflective call yields null and the cast throws.
        val app = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as Application
        return app.also { appContext = it }
    }

    /** Keeps the application context of the given one; later calls replace it. */
    @JvmStatic
    fun set(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context = get()

    @JvmStatic
    fun getAppContext(): Context = get()

    @JvmStatic
    fun appContext(): Context = get()

    @JvmStatic
    fun context(): Context = get()

    val context: Context
        @JvmName("contextValue") get() = get()
}

object AppContextHolder {
    @JvmStatic
    fun get(): Context = AppContextProvider.get()

    @JvmStatic
    fun getContext(): Context = AppContextProvider.get()

    val appContext: Context get() = AppContextProvider.get()
}
