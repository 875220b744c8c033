package com.live.voicebar.configuration

import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BiTeaLanguageManagerTest {

    @Test
    fun choosingChineseLocalizesTheContextAndIsKept() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val localized = BiTeaLanguageManager.updateContextResources(app, Locale.CHINA, true)

        assertEquals("zh", BiTeaLanguageManager.getLocaleFromContext(localized).language)
        assertEquals("zh-CN", BiTeaLanguageManager.getLanguageLan())
        assertEquals("zh", NftDataStore.dataStore(app).data.first()[stringPreferencesKey("key_language_mode")])
        with(BiTeaLanguageManager) {
            assertEquals(Locale.ENGLISH, "en".toLocale())
            assertEquals(Locale.CHINA, "zh".toLocale())
            assertEquals(Locale.ROOT, "fr".toLocale())
        }
    }
}
