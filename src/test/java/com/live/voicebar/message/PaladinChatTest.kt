package com.live.voicebar.message

import com.live.voicebar.StubApi
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.message.ChatHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowAPICrypto::class])
class PaladinChatTest {

    @Test
    fun aSentLineGoesOutAndTheAnswerArrivesThroughThePushSocket() = runBlocking {
        val me = StubApi.guest().memberId
        val (other, otherToken) = StubApi.account()
        Paladin.connect()
        Paladin.bindClientId()
        withTimeout(10_000) { while (!StubApi.server.pushSocket.isOnline(me)) delay(50) }

        val sent = ChatHelper.getInstance().sendMessage(0, 1, 7, "hello", me, other, null, 1, null)!!
        assertEquals(7L, sent.localId)

        // the other member answers from its own device
        val answer = JSONObject().put("token", otherToken)
            .put("data", JSONObject().put("session_id", sent.sessionId).put("touser", me).put("content", "hi there").put("mtype", 1))
        OkHttpClient().newCall(Request.Builder().url(StubApi.server.baseUrl + "/chat/send")
            .post(answer.toString().toRequestBody("application/json".toMediaType())).build()).execute().close()

        val session = withTimeout(10_000) {
            var list = ChatHelper.getInstance().getSessionList(me, 0)
            while (list.isEmpty()) { delay(50); list = ChatHelper.getInstance().getSessionList(me, 0) }
            list.single()
        }
        assertEquals(sent.sessionId, session.sId)
        assertEquals(other, session.otherMid)
        assertEquals("hi there", session.data?.lastMsg?.content)
        assertEquals(1, ChatHelper.getInstance().getUnreadNormalMessageCount())
    }
}
