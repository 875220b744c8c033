package com.live.voicebar.ui.setting

import com.live.voicebar.configuration.BiTeaLanguageManager
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

/** Applies the chosen locale, then refreshes the language label on the settings screen. */
internal class SettingActivityOpenLanguageSwitchClosure1x1x1(
    private val activity: SettingActivity,
    private val locale: Locale?
) : suspend (CoroutineScope) -> Unit {

    /**
     * The resources are updated before the label is set, so the display name is looked up under
     * the newly applied locale. A null locale gives an empty language code.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        BiTeaLanguageManager.updateContextResources(activity, locale, true)
        activity.binding.currentLanguage.text =
            BiTeaLanguageManager.getLanguageDisplayName(activity, locale?.language.orEmpty())
    }
}
