/*
 * Walks the phone sign-in flow screen by screen. The one-key login page is opened as a guest and
 * starts LoginActivity by itself. There, typing a number, clicking authRaido and then the get-code
 * button starts the code screen with the number as its __intent_data extra. Each screen is built
 * through open, which records its controller so the @After hook can destroy them all before
 * returning to a guest. The code sent to the stub server's smsCodes map is read under its lock and
 * typed in, either as is or altered, and results are passed back up the chain with receiveResult.
 */
package com.live.voicebar.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.auth.profile.FillProfileActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class SmsLoginTest {

    /**
     * Every activity controller a test opened, kept so teardown can destroy them.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun closeScreensAndGoBackToAGuest() = runBlocking {
        screens.forEach { it.destroy() }
        StubApi.guest()
        Unit
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { screens += it }.setup().get()

    private val phone = "13800138000"

    private lateinit var oneKey: OneKeyLoginActivity
    private lateinit var toPhone: Intent
    private lateinit var login: LoginActivity
    private lateinit var toCode: Intent

    /**
     * Also sets oneKey and toPhone; the one-key page must start LoginActivity with no user input,
     * as the assertion checks.
     */
    private fun phoneScreen(): LoginActivity {
        val application = AppHost.start()
        runBlocking { StubApi.guest() }
        oneKey = open(OneKeyLoginActivity::class.java, Intent(application, OneKeyLoginActivity::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        toPhone = shadowOf(oneKey).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, toPhone.component?.className)
        return open(LoginActivity::class.java, toPhone).also { login = it }
    }

    /**
     * Also sets login and toCode, which the first test reuses to send results back up the chain.
     */
    private fun codeScreen(): LoginInputVerifyCodeActivity {
        phoneScreen()
        login.findViewById<EditText>(R.id.phoneInput).setText(phone)
        login.findViewById<View>(R.id.authRaido).performClick()
        login.findViewById<View>(R.id.btnGetVerifyCode).performClick()
        toCode = shadowOf(login).nextStartedActivity
        assertEquals(phone, toCode.getStringExtra("__intent_data"))
        return open(LoginInputVerifyCodeActivity::class.java, toCode)
    }

    @Test
    fun oneKeyUnavailableFallsBackToSmsAndTheSentCodeSignsIn() {
        val screen = codeScreen()
        val state = StubApi.server.state
        // The code arrives asynchronously, so the test waits up to five seconds for the stub
        // server to store one for this number.
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { synchronized(state) { state.smsCodes[phone] } != null })
        screen.binding.etVerifyCode.setText(synchronized(state) { state.smsCodes[phone] })
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { screen.isFinishing })

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(TokenStore.isLoggedIn())
        assertEquals(phone, state.accounts[TokenStore.getCurrentMemberUid()]?.phone)
        assertEquals(FillProfileActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
        // Sends RESULT_OK back to each earlier screen in turn; the one-key page must then finish
        // with RESULT_OK as well.
        shadowOf(login).receiveResult(toCode, Activity.RESULT_OK, null)
        shadowOf(oneKey).receiveResult(toPhone, Activity.RESULT_OK, null)
        assertTrue(oneKey.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(oneKey).resultCode)
    }

    @Test
    fun backFromTheSmsLoginTheOneKeyPageStaysWithoutSendingAgain() {
        phoneScreen()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // A cancelled return from the SMS login must leave the one-key page open and start nothing
        // new.
        shadowOf(oneKey).receiveResult(toPhone, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(oneKey.isFinishing)
        assertEquals(null, shadowOf(oneKey).nextStartedActivity)
    }

    @Test
    fun aWrongCodeIsRefusedAndCleared() {
        val screen = codeScreen()
        val state = StubApi.server.state
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { synchronized(state) { state.smsCodes[phone] } != null })
        // Adds one modulo 10000 and pads to four digits, so 9999 becomes 0000 and 0042 becomes
        // 0043; for a four-digit code the guess always differs from the real one.
        val wrong = ((synchronized(state) { state.smsCodes[phone] }!!.toInt() + 1) % 10000).toString().padStart(4, '0')
        screen.binding.etVerifyCode.setText(wrong)
        assertTrue(AppHost.waitFor(timeoutMs = 5000) { screen.binding.etVerifyCode.text.isEmpty() })

        assertFalse(screen.isFinishing)
        assertTrue(TokenStore.isGuest())
        // The rejected attempt leaves the session a guest, and the sent code stays on the server.
        assertTrue(phone in state.smsCodes)
    }

    @Test
    fun aNumberThatIsNotElevenDigitsSendsNoCode() {
        val login = phoneScreen()
        // drop(1) leaves ten digits, one short.
        login.findViewById<EditText>(R.id.phoneInput).setText(phone.drop(1))
        login.findViewById<View>(R.id.authRaido).performClick()
        login.findViewById<View>(R.id.btnGetVerifyCode).performClick()

        // The get-code button is disabled for a ten-digit number, so the click starts no code
        // screen.
        assertFalse(login.findViewById<View>(R.id.btnGetVerifyCode).isEnabled)
        assertEquals(null, shadowOf(login).nextStartedActivity)
    }
}
