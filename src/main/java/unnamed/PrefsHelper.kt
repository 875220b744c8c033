package unnamed

import android.content.Context
import android.content.SharedPreferences

/** The app's SharedPreferences files, private to the app. */
object PrefsHelper {
    @JvmStatic
    fun getPreferences(name: String): SharedPreferences =
        AppContextProvider.get().getSharedPreferences(name, Context.MODE_PRIVATE)

    @JvmStatic fun sharedPrefs(name: String): SharedPreferences = getPreferences(name)

    @JvmStatic
    fun getDefaultPrefs(): SharedPreferences = getPreferences(AppContextProvider.get().packageName + "_preferences")

    /** Values kept only to restore a form the user left, such as the last room settings. */
    @JvmStatic fun getCachePrefs(): SharedPreferences = getPreferences("cache_prefs")
}
