/*
 * Tests the message tab's session list against StubApi. It covers syncSessions picking up sessions
 * newer than the last sync, a pushed line moving its session to the top as unread, read-all
 * reaching the server, and a bottle chat listed under the name its chat shows, including after the
 * owner reveals themselves. Lines arrive through send, which posts /chat/send from another
 * account's token to a member id. texts gathers the strings of shown TextViews and all flattens a
 * view tree, so most checks read what is actually on screen.
 */
package com.live.voicebar.ui.tabs.message

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.live.voicebar.AppHost
import com.live.voicebar.AppHost.waitFor
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.AnonymousMember
import com.live.voicebar.message.entity.SessionData
import com.live.voicebar.ui.bottle.net.BottleRepository
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.message.ChatActivity
import com.live.voicebar.ui.message.ChatBottleSessionListActivity
import com.live.voicebar.ui.message.ChatHelper
import com.norlavio.mojito.R
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.runBlocking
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
class TabMessageTest {

    /**
     * Recurses through ViewGroups. A leaf contributes its text only if it is a TextView and
     * isShown, so hidden labels are left out.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.takeIf { it.isShown }?.text?.toString())

    @Test
    fun aSyncTakesTheSessionsNewerThanTheLastOneSynced() {
        val (_, me) = AppHost.signedIn()
        send(StubApi.account().second, me, "first line")
        runBlocking { ChatHelper.getInstance().syncSessions() }
        val (later, laterToken) = StubApi.account()
        send(laterToken, me, "later line")
        // The second sync runs after a new sender's session exists and must add that session to
        // the local list.
        runBlocking { ChatHelper.getInstance().syncSessions() }
        assertTrue(runBlocking { ChatHelper.getInstance().getSessionList(me, 0) }.any { it.otherMid == later })
    }

    /**
     * The payload nests touser, content and mtype 1 under data.
     */
    private fun send(fromToken: String, to: Long, text: String) =
        StubApi.otherDevice(fromToken, "/chat/send", JSONObject().put("data", JSONObject().put("touser", to).put("content", text).put("mtype", 1)))

    @Test
    fun aLinePushedWhileTheTabIsOpenComesFirstWithItsUnreadAndReadAllReachesTheServer() {
        val (_, me) = AppHost.signedIn()
        assertTrue("on the push socket", StubApi.onPushSocket(me))
        val (first, firstToken) = StubApi.account()
        val (second, secondToken) = StubApi.account()
        send(firstToken, me, "first line")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainActivity.bindingOf(main).tabMessage.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tab = main.supportFragmentManager.findFragmentByTag("TabMessage") as TabMessageFragment
        fun rows() = tab.adapter.items.filterIsInstance<SessionData>()
        // The list must hold exactly one session, the first sender's.
        waitFor("the first session shows") { rows().map { it.otherUser.id } == listOf(first) }
        // The member is shown as "user" followed by their id.
        waitFor("its member and line show") { texts(main.window.decorView).containsAll(listOf("user$first", "first line")) }

        send(secondToken, me, "second line")
        // The expected order is second before first, each with unread count 1: the pushed session
        // moves to the top.
        waitFor("the pushed session comes first, unread") { rows().map { it.otherUser.id to it.unreadCount } == listOf(second to 1, first to 1) }
        assertEquals("second line", rows().first().lastMsg?.content)

        main.findViewById<View>(R.id.readAll).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        // Clicks the one view in the confirm dialog whose text equals that label. single fails if
        // there are none or several.
        all(confirm.window!!.decorView).single { (it as? TextView)?.text?.toString() == "确定" }.performClick()
        waitFor("the server has every line read") {
            // Every server session involving me must have readUpTo[me] equal to the id of its last
            // message. last throws if a session has no messages.
            synchronized(StubApi.server.state) { StubApi.server.state.sessions.values.filter { me in listOf(it.a, it.b) }.all { s -> s.readUpTo[me] == StubApi.server.state.messages.values.last { it.session == s.id }.id } }
        }
        waitFor("the unread count is gone") { runBlocking { ChatHelper.getInstance().getUnreadNormalMessageCount() } == 0 }
        // Both rows must end at unread count 0.
        waitFor("the rows lose their badges") { rows().map { it.unreadCount } == listOf(0, 0) }
    }

    /**
     * Pre-order list of v and every descendant, including v itself.
     */
    private fun all(v: View): List<View> =
        listOf(v) + (if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList())

    @Test
    fun aBottleChatIsListedUnderTheNameItsChatShows() {
        val (app, me) = AppHost.signedIn()
        assertTrue("on the push socket", StubApi.onPushSocket(me))
        val (owner, ownerToken) = StubApi.account()
        // x_member carries the owner's shown bottle name as a JSON string nested inside the
        // request.
        val bottle = StubApi.otherDevice(ownerToken, "/bottle/create", JSONObject().put("content", "a bottle")
            .put("x_member", JSONObject().put("name", "山鲸").toString())).getJSONObject("data").getJSONObject("bottle")
        val session = runBlocking { BottleRepository().replyBottle(bottle.getLong("bid"), "hi", AnonymousMember("海狐")) }!!
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainActivity.bindingOf(main).tabMessage.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The bottles row is the first view with id scrollContainer that is shown and has a click
        // listener. It is re-read on each call.
        val row = { all(main.window.decorView).firstOrNull { it.id == R.id.scrollContainer && it.isShown && it.hasOnClickListeners() } }
        waitFor("the bottles row shows") { row() != null }
        AppHost.tap(row()!!)
        val list = AppHost.startedScreen(app, ChatBottleSessionListActivity::class.java).get()
        waitFor("the bottle chat is listed under the owner's bottle name") { texts(list.window.decorView).containsAll(listOf("山鲸", "hi")) }

        // the owner uncovers: the row, and the chat opened from it, show the real name and a line of words
        StubApi.otherDevice(ownerToken, "/bottle/open_anonymous_self", JSONObject().put("bottle_session_id", session.bSessionId))
        waitFor("the bottle chat is listed under the owner's name with the line") { texts(list.window.decorView).containsAll(listOf("user$owner", "I revealed myself")) }
        waitFor("the chats tab's bottles row shows the owner's name and the line") { texts(row()!!).contains("user$owner : I revealed myself") }
        // Opens the chat by tapping the first shown, clickable view whose texts include the
        // owner's name.
        AppHost.tap(all(list.window.decorView).first { it.isShown && it.hasOnClickListeners() && texts(it).contains("user$owner") })
        val chat = AppHost.startedScreen(app, ChatActivity::class.java).get()
        waitFor("the chat shows the owner's name and the line, and no command") {
            // No shown text may begin with "{", so the reveal is displayed as its line rather than
            // as a raw payload.
            texts(chat.window.decorView).let { it.containsAll(listOf("user$owner", "I revealed myself")) && it.none { t -> t.startsWith("{") } }
        }
    }
}
