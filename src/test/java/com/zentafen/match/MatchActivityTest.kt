package com.zentafen.match

import android.content.Intent
import android.os.Looper
import com.live.voicebar.App
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.AuthType
import com.live.voicebar.api.entity.Member
import com.live.voicebar.message.Paladin
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.message.ChatActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class MatchActivityTest {

    private fun waitFor(what: String, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 8000
        while (!condition()) {
            assertTrue(what, System.currentTimeMillis() < until)
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun waiting(mid: Long) = synchronized(StubApi.server.state) { mid in StubApi.server.state.matchWaiting }

    private fun signedInStart(): Pair<App, Long> {
        val (me, token) = StubApi.account()
        val password = StubApi.server.state.account(me)!!.password
        runBlocking { TokenStore.saveToken(Member(id = me), token, AuthType.Phone, password) }
        val app = AppHost.start()
        val until = System.currentTimeMillis() + 5000
        while (TokenStore.getToken() == token && System.currentTimeMillis() < until) Thread.sleep(50)
        return app to me
    }

    @Test
    fun theMatchScreenWaitsForAPartnerAndOpensTheChatWithThem() {
        val (app, me) = signedInStart()
        Paladin.bindClientId()
        waitFor("on the push socket") { StubApi.server.pushSocket.isOnline(me) }

        val match = Robolectric.buildActivity(MatchActivity::class.java, Intent(app, MatchActivity::class.java)).setup().get()
        waitFor("the server holds the member waiting") { waiting(me) }
        val (other, otherToken) = StubApi.account()
        OkHttpClient().newCall(Request.Builder().url(StubApi.server.baseUrl + "/match/start").post(
            JSONObject().put("token", otherToken).toString().toRequestBody("application/json".toMediaType())).build()).execute().close()

        waitFor("the chat opens") { shadowOf(app).peekNextStartedActivity() != null }
        val chat = shadowOf(app).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component?.className)
        assertEquals(other, chat.getParcelableExtra<Member>("CHAT_OTHER_MEMBER")?.id)
        assertEquals("matchchat", chat.getStringExtra("CHAT_BIZ_FROM"))
        assertTrue(match.isFinishing)
    }

    @Test
    fun withNobodyToMatchTheScreenEndsAtTheServersTimeout() {
        val (app, me) = signedInStart()
        val match = Robolectric.buildActivity(MatchActivity::class.java, Intent(app, MatchActivity::class.java)).setup().get()
        waitFor("the server holds the member waiting") { waiting(me) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertTrue(!match.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(match.isFinishing)
    }
}
