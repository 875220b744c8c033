/*
 * Resolves the app's Theme once and caches it in an atomic reference, so later calls return it at
 * once. The mode string comes from NftDataStore's cache or, failing that, its preferences store,
 * and resolveTheme maps it.
 */
package com.live.voicebar.configuration

import androidx.datastore.preferences.core.stringPreferencesKey
import com.live.voicebar.uikit.BiTeaTheme.Theme
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import unnamed.AppContextProvider

object ThemeManager {
    /**
     * Null until the first getTheme completes. Two concurrent first calls can both resolve, and
     * the later set wins.
     */
    private val currentTheme = AtomicReference<Theme>()

    suspend fun getTheme(): Theme {
        currentTheme.get()?.let { return it }
        val context = AppContextProvider.getContext()
        val mmkv = NftDataStore.cache()
        // In-memory value first, then the persisted preference, then "System"
        val themeMode = synchronized(mmkv) {
            val stored = mmkv.get(THEME_MODE_KEY)
            if (stored is String) stored else null
        } ?: run {
            val dataStore = NftDataStore.dataStore(context)
            // Reads the first Preferences snapshot on the IO dispatcher. An empty flow or an
            // absent key yields "System".
            withContext(Dispatchers.IO) {
                dataStore.data.firstOrNull()?.get(stringPreferencesKey(THEME_MODE_KEY))
            } ?: "System"
        }
        val resolvedTheme = resolveTheme(themeMode)
        currentTheme.set(resolvedTheme)
        return resolvedTheme
    }

    /**
     * For example, "Light" gives LIGHT, while "Dark", "System" and any other string, including
     * "light", give DARK.
     */
    fun resolveTheme(value: String): Theme {
        return when (value) {
            VALUE_LIGHT -> Theme.LIGHT
            VALUE_DARK -> Theme.DARK
            VALUE_SYSTEM -> Theme.DARK
            else -> Theme.DARK
        }
    }

    private const val THEME_MODE_KEY = "key_theme_mode"
    private const val VALUE_LIGHT = "Light"
    private const val VALUE_DARK = "Dark"
    private const val VALUE_SYSTEM = "System"
}
