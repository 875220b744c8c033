package unnamed

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import kotlinx.coroutines.CoroutineScope

// What the start steps of com.live.voicebar.initializer use from here.

/** The process-wide IO scope. */
fun ioScope(): CoroutineScope = AppScopes.ioScope()

/** The string of this resource id. */
fun @receiver:StringRes Int.str(): String = ColorResolver.getString(this)

object ScreenSize {
    /** Width and height of the screen in pixels. */
    fun getScreenSize(context: Context): Pair<Int, Int> {
        val metrics = context.resources.displayMetrics
        return metrics.widthPixels to metrics.heightPixels
    }
}

private val mainHandler = Handler(Looper.getMainLooper())

private fun runOnMain(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}

/**
 * The app's night mode (AppCompat's: 1 off, 2 on). Until [enableDynamic] the mode is set in
 * place, at start; after it, changes (which come from the theme's flow) are applied on the main
 * thread, where AppCompat recreates the running screens in the new mode.
 */
object AppTheme {
    @Volatile
    private var dynamic = false

    fun setNightMode(mode: Int) {
        if (dynamic) runOnMain { AppCompatDelegate.setDefaultNightMode(mode) }
        else AppCompatDelegate.setDefaultNightMode(mode)
    }

    fun enableDynamic(enabled: Boolean) {
        dynamic = enabled
    }
}

/**
 * Brings the application's own resources (which the helpers resolving colours and drawables
 * through the application context read) to the night mode AppCompat applies to the screens.
 */
object ThemeRefresher {
    fun refresh() = runOnMain {
        val night = when (AppCompatDelegate.getDefaultNightMode()) {
            AppCompatDelegate.MODE_NIGHT_YES -> Configuration.UI_MODE_NIGHT_YES
            AppCompatDelegate.MODE_NIGHT_NO -> Configuration.UI_MODE_NIGHT_NO
            else -> return@runOnMain
        }
        val resources = AppContextProvider.get().resources
        val config = Configuration(resources.configuration)
        config.uiMode = night or (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}

/** Loads a native library by its short name (the insight SDK takes one). */
interface LibLoader {
    fun load(name: String)
}

/** The service, registered through META-INF/services, that loads the app's native libraries. */
interface LibraryLoaderService {
    fun load(name: String)
}
