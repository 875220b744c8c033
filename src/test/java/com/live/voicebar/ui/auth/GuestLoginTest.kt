package com.live.voicebar.ui.auth

import com.live.voicebar.StubApi
import com.live.voicebar.api.HttpEngine
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.AuthType
import com.live.voicebar.ui.member.model.AccountRepository
import com.mitalin.ktx.md5
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowAPICrypto::class])
class GuestLoginTest {
    private val repo = AccountRepository()

    @Test
    fun guestLoginIsKeptAndReauthorizesWithANonce() = runBlocking {
        StubApi.server
        val login = repo.loginWithShuMei().get()
        TokenStore.saveToken(login.member, login.token, AuthType.Guest, login.getPasswordOrEmpty())
        assertTrue(TokenStore.isGuest())
        val nonce = repo.getNonce().get().nonce.orEmpty()
        val key = (TokenStore.getPassword() + nonce + TokenStore.getCurrentMemberUid()).md5()
        val auth = repo.authorize(key, nonce).get()
        assertEquals(login.member.memberId, auth.member?.memberId)
    }

    @Test
    fun anUnknownTokenReachesTheErrorHandlerAsMinus11() = runBlocking<Unit> {
        StubApi.server
        val login = repo.loginWithShuMei().get()
        TokenStore.saveToken(login.member, "stale", AuthType.Guest, "")
        val codes = mutableListOf<Int>()
        HttpEngine.errorCode = { code, _ -> codes += code; true }
        assertFalse(repo.userBlock(login.member.memberId))
        assertEquals(listOf(-11), codes)
        StubApi.guest() // signed in again, for the tests after this one
    }
}
