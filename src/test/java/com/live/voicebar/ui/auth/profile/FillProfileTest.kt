/*
 * Drives the four-page profile form shown after a phone sign-up. The avatar, gender, age and
 * nickname pages sit in a ViewPager, and each page's controls are found inside the first attached
 * fragment of its type. next clicks and then idles the looper, so the pager has moved before the
 * next lookup. The tests check that the finished form reaches the stub server's account and
 * TokenStore, that an age under sixteen keeps the pager on the age page with a toast, that picking
 * the other gender moves the enabled indicator, and that the close view steps back one page.
 */
package com.live.voicebar.ui.auth.profile

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.auth.profile.pages.AgeFragment
import com.live.voicebar.ui.auth.profile.pages.AvatarHuaweiFragment
import com.live.voicebar.ui.auth.profile.pages.GenderFragment
import com.live.voicebar.ui.auth.profile.pages.NickNameFragment
import com.norlavio.mojito.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class FillProfileTest {

    @After
    fun backToAGuest() = runBlocking { StubApi.guest(); Unit }

    private fun newPhoneMemberFillsIn(): FillProfileActivity {
        val app = AppHost.start()
        runBlocking { StubApi.phoneMember("13900139000") }
        return Robolectric.buildActivity(FillProfileActivity::class.java, Intent(app, FillProfileActivity::class.java)).setup().get()
    }

    /**
     * first throws if no fragment of type T is attached, so a page must have been reached before
     * its views are looked up.
     */
    private inline fun <reified T : Fragment> FillProfileActivity.page(id: Int): View =
        supportFragmentManager.fragments.filterIsInstance<T>().first().requireView().findViewById(id)

    /**
     * Idling after the click lets posted page changes finish before the caller reads the pager.
     */
    private fun next(page: View) {
        page.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Passes the avatar page, picks the gender of [genderWrap] and gives [age] on the age page. */
    private fun FillProfileActivity.throughAge(genderWrap: Int, age: String) {
        next(page<AvatarHuaweiFragment>(R.id.btnNext))
        page<GenderFragment>(genderWrap).performClick()
        next(page<GenderFragment>(R.id.btnNext))
        (page<AgeFragment>(R.id.ageInput) as EditText).setText(age)
        next(page<AgeFragment>(R.id.btnNext))
    }

    @Test
    fun theFormSavesNameGenderAndAgeToTheServer() {
        val screen = newPhoneMemberFillsIn()
        screen.throughAge(R.id.femaleWrap, "24")
        // Index 3 is the nickname page, after avatar 0, gender 1 and age 2.
        assertEquals(3, screen.findViewById<ViewPager>(R.id.viewPager).currentItem)
        (screen.page<NickNameFragment>(R.id.nickNameInput) as EditText).setText("Mira")
        next(screen.page<NickNameFragment>(R.id.btnNext))
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { screen.isFinishing })

        val account = StubApi.server.state.accounts[TokenStore.getCurrentMemberUid()]!!
        // Female is stored as gender 2, and the age text "24" as the number 24.
        assertEquals(listOf("Mira", 2, 24), listOf(account.name, account.gender, account.age))
        assertEquals("Mira", TokenStore.getMember()?.name)
    }

    @Test
    fun anAgeUnderSixteenStaysOnTheAgePage() {
        val screen = newPhoneMemberFillsIn()
        // 15 is one year under the limit of sixteen.
        screen.throughAge(R.id.maleWrap, "15")

        assertEquals(2, screen.findViewById<ViewPager>(R.id.viewPager).currentItem)
        // The toast text the age page must show for an under-age entry.
        assertEquals("未满16岁，不支持注册", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun choosingTheOtherGenderMovesItsMarkToIt() {
        val screen = newPhoneMemberFillsIn()
        next(screen.page<AvatarHuaweiFragment>(R.id.btnNext))
        screen.page<GenderFragment>(R.id.maleWrap).performClick()
        screen.page<GenderFragment>(R.id.femaleWrap).performClick()
        // The chosen gender's indicator is enabled and the other is disabled, so the second click
        // moves the mark from male to female.
        assertEquals(listOf(false, true), listOf(R.id.maleIndicator, R.id.femaleIndicator).map { screen.page<GenderFragment>(it).isEnabled })
    }

    @Test
    fun theBackButtonStepsBackAPage() {
        val screen = newPhoneMemberFillsIn()
        next(screen.page<AvatarHuaweiFragment>(R.id.btnNext))
        val pager = screen.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(1, pager.currentItem)
        val back = screen.findViewById<TextView>(R.id.close)
        // A non-blank close text on page 1 shows the view is acting as a back button there.
        assertTrue(back.text.isNotBlank())
        AppHost.tap(back)
        assertEquals(0, pager.currentItem)
    }
}
