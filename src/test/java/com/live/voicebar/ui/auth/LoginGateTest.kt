/*
 * Checks the sign-in gate on a guarded action. A guest on the private settings screen taps the
 * shield list entry and is sent to OneKeyLoginActivity instead. A RESULT_OK after a phone sign-in
 * must let the screen go on to ShieldListActivity, while RESULT_CANCELED must start nothing.
 * Results are delivered with receiveResult, and the main looper is idled so posted work runs
 * before each check.
 */
package com.live.voicebar.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.setting.PrivateSettingActivity
import com.live.voicebar.ui.setting.shield.ShieldListActivity
import com.norlavio.mojito.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class LoginGateTest {

    @After
    fun backToAGuest() = runBlocking { StubApi.guest(); Unit }

    /**
     * Returns the screen together with the login intent it started, since receiveResult needs that
     * same intent to match the pending request.
     */
    private fun guestOpensTheShieldList(): Pair<PrivateSettingActivity, Intent> {
        val app = AppHost.start()
        // Forces a guest session even after AppHost.start, so the tap meets the gate.
        runBlocking { StubApi.guest() }
        val screen = Robolectric.buildActivity(PrivateSettingActivity::class.java, Intent(app, PrivateSettingActivity::class.java)).setup().get()
        screen.findViewById<View>(R.id.shieldMember).performClick()
        val login = shadowOf(screen).nextStartedActivity
        assertEquals(OneKeyLoginActivity::class.java.name, login.component?.className)
        return screen to login
    }

    @Test
    fun theGuardedActionRunsAfterSignIn() {
        val (screen, login) = guestOpensTheShieldList()
        // The member is signed in on the server before the result arrives, so the action that runs
        // after RESULT_OK sees a member.
        runBlocking { StubApi.phoneMember("13600136000") }
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(ShieldListActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
    }

    @Test
    fun aCancelledSignInRunsNothing() {
        val (screen, login) = guestOpensTheShieldList()
        shadowOf(screen).receiveResult(login, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
