/*
 * Applies the app's light or dark theme at startup and again whenever BiTeaTheme's theme flow
 * emits. init sets LIGHT first, then collects the flow on the injected coroutine scope.
 * ThemeCollector routes each non-null theme back into setTheme, which sets the night mode and
 * refreshes. Both fields are injected, so init needs injection to have happened first.
 */
package com.live.voicebar.initializer

import android.app.Application
import com.live.voicebar.uikit.BiTeaTheme
import com.live.voicebar.uikit.BiTeaTheme.Theme
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.AppCoroutine
import unnamed.AppInitializer
import unnamed.AppTheme
import unnamed.ThemeRefresher

class AppThemeInitializer @Inject constructor() : AppInitializer {

    @Inject
    lateinit var appCoroutine: AppCoroutine

    @Inject
    lateinit var biTeaTheme: BiTeaTheme

    override fun priority() = 1

    internal fun setTheme(theme: Theme) {
        logger.debug(tag = "Theme", theme)
        // night mode: 1 = off, 2 = on
        when (theme) {
            Theme.LIGHT -> { AppTheme.setNightMode(1) }
            Theme.DARK -> { AppTheme.setNightMode(2) }
            Theme.SYSTEM -> { AppTheme.setNightMode(2) }
            else -> Unit
        }
        // The refresh runs for every theme passed in, including values that fall into the else
        // branch and leave the night mode unchanged.
        ThemeRefresher.refresh()

    }

    override fun init(application: Application) {
        setTheme(Theme.LIGHT)
        appCoroutine.scope.launch {
            biTeaTheme.themeFlow().collect(ThemeCollector(this@AppThemeInitializer))
        }
        AppTheme.enableDynamic(true)
    }
}
