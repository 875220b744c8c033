package unnamed

import android.content.res.Configuration

/** The app's day or night appearance. */
object ThemeUtils {
    @JvmStatic
    fun isDarkMode(): Boolean =
        AppContextProvider.get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
            Configuration.UI_MODE_NIGHT_YES
}
