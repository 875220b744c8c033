/*
 * Tests ProfileEditActivity as reached from AccountSettingActivity's editProfile entry, with a
 * member signed in by phone. editScreen turns guest, signs in with the given number, and builds
 * the editor from the intent the settings screen recorded. The tests then fill the name and age
 * inputs, press enter, and check the account held in StubApi.server.state. On success the screen
 * finishes; on a refusal it shows a toast and stays open. The @After hook returns to a guest.
 */
package com.live.voicebar.ui.member

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.album.AlbumActivity
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.setting.AccountSettingActivity
import com.norlavio.mojito.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class ProfileEditTest {

    @After
    fun backToAGuest() = runBlocking { StubApi.guest(); Unit }

    private fun editScreen(phone: String): ProfileEditActivity {
        val app = AppHost.start()
        runBlocking {
            StubApi.guest()
            StubApi.phoneMember(phone)
        }
        val settings = Robolectric.buildActivity(AccountSettingActivity::class.java, Intent(app, AccountSettingActivity::class.java)).setup().get()
        settings.findViewById<View>(R.id.editProfile).performClick()
        val toEdit = shadowOf(settings).nextStartedActivity
        return Robolectric.buildActivity(ProfileEditActivity::class.java, toEdit).setup().get()
    }

    @Test
    fun theEditedNameAndAgeAreSavedToTheServer() {
        val screen = editScreen("13500135000")
        // The name input starts with the signed-in member's name from TokenStore.
        assertEquals(TokenStore.getMember()?.name, screen.findViewById<EditText>(R.id.nameInput).text.toString())
        screen.findViewById<EditText>(R.id.nameInput).setText("Noor")
        screen.findViewById<EditText>(R.id.ageInput).setText("30")
        screen.findViewById<View>(R.id.enter).performClick()
        // The screen finishing is the sign that the save came back; the account is read only after
        // that.
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { screen.isFinishing })

        val account = StubApi.server.state.accounts[TokenStore.getCurrentMemberUid()]!!
        assertEquals("Noor" to 30, account.name to account.age)
    }

    @Test
    fun aNameAnotherMemberHoldsIsRefusedAndNothingIsSaved() {
        val screen = editScreen("13500135001")
        val (other, _) = StubApi.account()
        // Another account is renamed to "Taken" under the state's lock before the edit is
        // submitted, so the server has a clash to refuse.
        synchronized(StubApi.server.state) { StubApi.server.state.accounts[other]!!.name = "Taken" }
        screen.findViewById<EditText>(R.id.nameInput).setText("Taken")
        screen.findViewById<EditText>(R.id.ageInput).setText("30")
        screen.findViewById<View>(R.id.enter).performClick()
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { ShadowToast.getTextOfLatestToast() == "name taken" })

        assertFalse(screen.isFinishing)
        val account = StubApi.server.state.accounts[TokenStore.getCurrentMemberUid()]!!
        // The refused edit leaves the default account values, a name of "user" plus the member id
        // and an age of 0.
        assertEquals("user${account.mid}" to 0, account.name to account.age)
    }

    @Test
    fun theAvatarOpensTheAlbumToPickANewPhoto() {
        val screen = editScreen("13500135002")
        // Both storage permissions are granted before the tap, and the tap is expected to start
        // AlbumActivity directly.
        shadowOf(screen.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        AppHost.tap(screen.findViewById(R.id.avatar))
        assertEquals(AlbumActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
    }
}
