package unnamed

import com.live.voicebar.configuration.ThemeManager
import com.live.voicebar.uikit.BiTeaTheme
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The theme chosen in the settings, as [ThemeManager] resolves it. */
class DefaultBiTeaTheme @Inject constructor() : BiTeaTheme {

    override fun themeFlow(): Flow<BiTeaTheme.Theme?> = flow { emit(ThemeManager.getTheme()) }
}
