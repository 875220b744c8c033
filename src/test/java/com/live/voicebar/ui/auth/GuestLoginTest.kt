/*
 * Covers the session that TokenStore holds at start-up, checked against the stub server's tokens,
 * deviceGuests and accounts tables, which are read under the state's lock. A first start must give
 * a guest whose token maps to its id and who is listed among device guests. A kept phone member's
 * start must leave two tokens on the server, with the current one among them. A logout after a
 * phone sign-up must give a different guest with no phone.
 */
package com.live.voicebar.ui.auth

import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.AuthType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class GuestLoginTest {
    /**
     * A getter, so each use reads StubApi.server.state afresh.
     */
    private val state get() = StubApi.server.state

    @Test
    fun theFirstStartSignsTheDeviceInAsItsGuest() {
        AppHost.start()
        assertTrue(TokenStore.isGuest())
        val me = TokenStore.getCurrentMemberUid()
        assertEquals(me, synchronized(state) { state.tokens[TokenStore.getToken()] })
        assertTrue(synchronized(state) { me in state.deviceGuests.values })
    }

    @Test
    fun aKeptMembersStartRenewsItsTokenWithANonce() {
        val (_, mid) = AppHost.signedIn()
        assertEquals(AuthType.Phone to mid, TokenStore.getAuthType() to TokenStore.getCurrentMemberUid())
        val issued = synchronized(state) { state.tokens.filterValues { it == mid }.keys }
        // Exactly two tokens map to this member, and the token in use must be one of them.
        assertEquals(2, issued.size)
        assertTrue(TokenStore.getToken() in issued)
    }

    @Test
    fun afterASignUpByPhoneALogoutLeavesTheDeviceItsGuestAgain() {
        AppHost.start()
        val member = runBlocking { StubApi.phoneMember("13700137000") }.member.id
        var done = false
        AuthManager.unAuth { done = true }
        AppHost.waitFor("the logout calls back") { done }
        val guest = TokenStore.getCurrentMemberUid()
        assertNotEquals(member, guest)
        assertTrue(TokenStore.isGuest())
        // !! throws if the server has no account for the new guest id.
        assertNull(synchronized(state) { state.accounts[guest]!!.phone })
    }
}
