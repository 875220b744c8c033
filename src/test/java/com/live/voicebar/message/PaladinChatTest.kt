package com.live.voicebar.message

import com.live.voicebar.StubApi
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.message.ChatHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The push socket: the app as one member; the other member acts from its own device (plain HTTP). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowAPICrypto::class])
class PaladinChatTest {

    private suspend fun online(): Long {
        val me = StubApi.guest().memberId
        if (!Paladin.isConnected) Paladin.connect()
        Paladin.bindClientId()
        withTimeout(10_000) { while (!StubApi.server.pushSocket.isOnline(me)) delay(50) }
        return me
    }

    @Test
    fun aSentLineGoesOutTheAnswerArrivesThroughThePushSocketAndIsRead() = runBlocking {
        val me = online()
        val (other, otherToken) = StubApi.account()
        val sent = ChatHelper.getInstance().sendMessage(0, 1, 7, "hello", me, other, null, 1, null)!!
        assertEquals(7L, sent.localId)

        StubApi.otherDevice(otherToken, "/chat/send",
            JSONObject().put("data", JSONObject().put("session_id", sent.sessionId).put("touser", me).put("content", "hi there").put("mtype", 1)))
        val session = withTimeout(10_000) {
            var found = ChatHelper.getInstance().getSessionList(me, 0).find { it.sId == sent.sessionId }
            while (found == null) { delay(50); found = ChatHelper.getInstance().getSessionList(me, 0).find { it.sId == sent.sessionId } }
            found
        }
        assertEquals(other, session.otherMid)
        assertEquals("hi there", session.data?.lastMsg?.content)
        assertEquals(1, ChatHelper.getInstance().getUnreadNormalMessageCount())

        ChatHelper.getInstance().readAllMessageBySessionId(session.sId)
        withTimeout(10_000) { while (ChatHelper.getInstance().getUnreadNormalMessageCount() > 0) delay(50) }
        withTimeout(10_000) { // and the server hears of it
            while (StubApi.server.state.sessions[session.sId]!!.readUpTo[me] != session.lastMsgId) delay(50)
        }
    }

    @Test
    fun aLineSentWhileAwayComesInWithTheSessionSync() = runBlocking {
        val me = StubApi.otherMember().memberId // not on the push socket
        val (other, otherToken) = StubApi.account()
        StubApi.otherDevice(otherToken, "/chat/send", JSONObject().put("data", JSONObject().put("touser", me).put("content", "missed you").put("mtype", 1)))

        ChatHelper.getInstance().syncSessions()
        val session = ChatHelper.getInstance().getSessionList(me, 0).single()
        assertEquals(other, session.otherMid)
        assertEquals("missed you", session.data?.lastMsg?.content)
    }
}
