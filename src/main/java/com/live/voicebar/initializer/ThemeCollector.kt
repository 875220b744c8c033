/*
 * Forwards each non-null Theme emitted by the collected flow to AppThemeInitializer.setTheme; null
 * emissions are ignored.
 */
package com.live.voicebar.initializer

import com.live.voicebar.uikit.BiTeaTheme.Theme
import kotlinx.coroutines.flow.FlowCollector

class ThemeCollector(
    private val initializer: AppThemeInitializer,
) : FlowCollector<Theme?> {

    override suspend fun emit(value: Theme?) {
        value?.run { initializer.setTheme(this) }
    }

}
