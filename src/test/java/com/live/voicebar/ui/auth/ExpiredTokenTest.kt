/*
 * Checks that a member whose token the stub server has forgotten ends up in a fresh guest session.
 * The test signs in by phone and removes that token from the server's token table under its lock.
 * It then opens the inner push settings from the settings screen, so the app talks to the server
 * with the revoked token. Finally it waits until TokenStore reports a guest and checks that the
 * new token differs from the old one and maps to the current member id on the server.
 */
package com.live.voicebar.ui.auth

import android.content.Intent
import android.view.View
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.setting.PushInnerSettingActivity
import com.live.voicebar.ui.setting.SettingActivity
import com.norlavio.mojito.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class ExpiredTokenTest {

    @After
    fun backToAGuest() = runBlocking { StubApi.guest(); Unit }

    @Test
    fun aTokenTheServerNoLongerKnowsSignsTheMemberOutToANewGuestSession() {
        val app = AppHost.start()
        val login = runBlocking { StubApi.phoneMember("13400134000") }
        // The token is removed under the state's lock because the server reads the same map from
        // other threads.
        synchronized(StubApi.server.state) { StubApi.server.state.tokens.remove(login.token) }

        val settings = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
        settings.findViewById<View>(R.id.innerPushSetting).performClick()
        Robolectric.buildActivity(PushInnerSettingActivity::class.java, shadowOf(settings).nextStartedActivity).setup()
        AppHost.waitFor("a new guest is signed in") { TokenStore.isGuest() }
        assertNotEquals(login.token, TokenStore.getToken())
        assertEquals(TokenStore.getCurrentMemberUid(), StubApi.server.state.tokens[TokenStore.getToken()])
    }
}
