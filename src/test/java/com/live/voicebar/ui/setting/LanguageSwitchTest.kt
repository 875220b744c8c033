/*
 * Robolectric tests of switching language on the settings screen through the SwitchLanguageSheet.
 * Each test taps the `switchLanguage` row and idles the main looper so the sheet fragment is
 * added. It then taps a language and waits up to 5000 ms for the labels to follow. The settings
 * controller is kept in a field so the `@After` method can destroy it and hand the app back to the
 * system language. This keeps a chosen language from carrying into later tests.
 */
package com.live.voicebar.ui.setting

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.framework.channel.sendEvent
import com.live.voicebar.AppHost
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.configuration.BiTeaLanguageManager
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.widget.TabImageView
import com.norlavio.mojito.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import unnamed.NoticeCountEvent

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class LanguageSwitchTest {

    /**
     * Holds whichever settings screen the test built so the teardown can destroy it; it stays null
     * if the test built none.
     */
    private var screen: ActivityController<SettingActivity>? = null

    @After
    fun closeAndGoBackToTheSystemLanguage() = runBlocking {
        screen?.destroy()
        // Passing null and true is how the teardown hands the app back to the system language.
        BiTeaLanguageManager.updateContextResources(AppHost.start(), null, true)
        Unit
    }

    @Test
    fun choosingEnglishInTheSheetIsShownAndKept() {
        val app = AppHost.start()
        screen = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup()
        val settings = screen!!.get()
        settings.findViewById<View>(R.id.switchLanguage).performClick()
        // Draining the main looper commits the sheet's fragment transaction. Without it,
        // `single()` would find no sheet; `single()` also fails if more than one sheet is found.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = settings.supportFragmentManager.fragments.filterIsInstance<SwitchLanguageSheet>().single()
        sheet.binding.english.performClick()
        val label = settings.findViewById<TextView>(R.id.currentLanguage)
        AppHost.waitFor(timeoutMs = 5000) { label.text.toString() == "English" }

        assertEquals("English", label.text.toString())
        // The kept language is stored as "en".
        assertEquals("en", runBlocking { BiTeaLanguageManager.getCurrentLanguageString() })
    }

    @Test
    fun choosingChineseAndBackRecreatesMainAndTheSettingsInEachLanguage() {
        val app = AppHost.start()
        // MainActivity is kept alive next to the settings, so the test can see that a screen not
        // in front also follows the language.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<View>(R.id.tabEmotion).performClick()
        screen = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup()
        // Each Triple holds the button to tap, the expected profile tab label and the expected
        // settings row text. Chinese comes first and English last, so the test ends in English.
        for ((language, me, row) in listOf(Triple("chinese", "我的", "语言"), Triple("english", "Me", "Language"))) {
            screen!!.get().findViewById<View>(R.id.switchLanguage).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val sheet = screen!!.get().supportFragmentManager.fragments.filterIsInstance<SwitchLanguageSheet>().single()
            (if (language == "chinese") sheet.binding.chinese else sheet.binding.english).performClick()
            // The profile tab label on MainActivity must change as well as the settings row.
            assertTrue(AppHost.waitFor(timeoutMs = 5000) {
                main.get().findViewById<TabImageView>(R.id.tabProfileIcon).binding.textTab.text.toString() == me
            })
            assertTrue(AppHost.waitFor(timeoutMs = 5000) {
                screen!!.get().findViewById<TextView>(R.id.switchLanguage).text.toString() == row
            })
        }
        main.destroy()
    }

    @Test
    fun settingsOpenedAgainAfterManyEventsStillFollowTheLanguage() {
        val app = AppHost.start()
        // the user leaves the settings once, the badges' counts change many times, and the
        // settings are opened again: the bus still brings the language change to them
        Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().destroy()
        // The second screen is the one whose language change is checked.
        screen = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup()
        // 100 NoticeCountEvents are sent, and the main looper is drained after each one so every
        // event is handled before the next is sent.
        repeat(100) {
            sendEvent(NoticeCountEvent())
            shadowOf(Looper.getMainLooper()).idle()
        }
        screen!!.get().findViewById<View>(R.id.switchLanguage).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = screen!!.get().supportFragmentManager.fragments.filterIsInstance<SwitchLanguageSheet>().single()
        sheet.binding.chinese.performClick()
        assertTrue(AppHost.waitFor(timeoutMs = 5000) {
            // "语言" is the settings row text for Chinese, as in the previous test.
            screen!!.get().findViewById<TextView>(R.id.switchLanguage).text.toString() == "语言"
        })
    }
}
