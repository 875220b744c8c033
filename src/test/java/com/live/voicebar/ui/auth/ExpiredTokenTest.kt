package com.live.voicebar.ui.auth

import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.setting.modle.SettingRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class ExpiredTokenTest {

    @After
    fun backToAGuest() = runBlocking { StubApi.guest(); Unit }

    @Test
    fun aTokenTheServerNoLongerKnowsSignsTheMemberOutToANewGuestSession() = runBlocking {
        AppHost.start()
        val login = StubApi.phoneMember("13400134000")
        synchronized(StubApi.server.state) { StubApi.server.state.tokens.remove(login.token) }

        SettingRepository().getChatPushEnable()

        assertTrue(TokenStore.isGuest())
        assertNotEquals(login.token, TokenStore.getToken())
        assertEquals(TokenStore.getCurrentMemberUid(), StubApi.server.state.tokens[TokenStore.getToken()])
    }
}
