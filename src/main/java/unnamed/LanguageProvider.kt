package unnamed

import com.live.voicebar.configuration.BiTeaLanguageManager
import kotlinx.coroutines.runBlocking

/**
 * The Accept-Language of API requests: the app's current language as a language tag.
 */
object LanguageProvider {
    @JvmStatic
    fun getAcceptLanguage(): String = runBlocking {
        BiTeaLanguageManager.getCurrentLanguage().toLanguageTag()
    }
}
