/*
 * Checks the text match flow on Robolectric against StubApi's server. A member waits on
 * MatchActivity, a second account posts /match/start from another device, and the app finishes the
 * match screen and starts a ChatActivity bound to the match's bottle session. matchedWithAnother()
 * sets up that pairing and returns the started chat intent without launching it; matchChat()
 * launches it and waits for the bottle header. The remaining cases cover the server's timeout when
 * nobody matches, the More sheet of a match chat, and the match card heading an ordinary
 * one-to-one chat.
 */
package com.zentafen.match

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import com.live.voicebar.App
import com.live.voicebar.AppHost
import com.live.voicebar.AppHost.waitFor
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.Member
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.ui.member.detailv5.MemberDetailV5Activity
import com.live.voicebar.ui.message.ChatActivity
import com.live.voicebar.ui.webview.BrowserActivity
import com.norlavio.mojito.R
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class MatchActivityTest {

    /**
     * Reads the server's text-match queue, not the voice-match one, under the state's lock.
     */
    private fun waiting(mid: Long) = synchronized(StubApi.server.state) { mid in StubApi.server.state.matchWaiting }

    /**
     * The cases destructure this; chat is the intent the match screen started, not yet launched.
     */
    private data class Matched(val match: MatchActivity, val other: Long, val otherToken: String, val chat: Intent)

    /** I wait on the match screen, on the push socket, until another member starts a match: the partner and the chat the app starts. */
    private fun matchedWithAnother(app: App, me: Long): Matched {
        assertTrue("on the push socket", StubApi.onPushSocket(me))
        // nobody else waits (an earlier case may have left a member waiting)
        synchronized(StubApi.server.state) { StubApi.server.state.matchWaiting.clear() }
        val match = Robolectric.buildActivity(MatchActivity::class.java, Intent(app, MatchActivity::class.java)).setup().get()
        /**
         * The partner's /match/start is sent only after the queue was emptied and this member
         * rejoined it, so the two are paired with each other.
         */
        waitFor("the server holds the member waiting") { waiting(me) }
        val (other, otherToken) = StubApi.account()
        StubApi.otherDevice(otherToken, "/match/start", JSONObject())
        /**
         * peek waits without consuming; nextStartedActivity then takes the intent off the queue
         * for the return value.
         */
        waitFor("the chat opens") { shadowOf(app).peekNextStartedActivity() != null }
        return Matched(match, other, otherToken, shadowOf(app).nextStartedActivity)
    }

    /** The match chat that the match screen started, its bottle header shown. */
    private fun matchChat(chat: Intent): ChatActivity =
        Robolectric.buildActivity(ChatActivity::class.java, chat).setup().get().also { screen ->
            waitFor("the bottle header shows") { screen.mBinding.bottleView.isShown }
        }

    @Test
    fun theMatchScreenWaitsForAPartnerAndOpensTheChatOfTheirSession() {
        val (app, me) = AppHost.signedIn()
        val (match, other, otherToken, chat) = matchedWithAnother(app, me)
        assertEquals(ChatActivity::class.java.name, chat.component?.className)
        // The partner arrives as a parcelable Member under CHAT_OTHER_MEMBER, and the chat is
        // tagged matchchat as its source.
        assertEquals(other, chat.getParcelableExtra<Member>("CHAT_OTHER_MEMBER")?.id)
        assertEquals("matchchat", chat.getStringExtra("CHAT_BIZ_FROM"))
        assertTrue(match.isFinishing)

        // the chat is the match's session: the partner's line shows, mine goes into it
        val session = chat.getLongExtra("CHAT_SESSION_ID", 0)
        val screen = Robolectric.buildActivity(ChatActivity::class.java, chat).setup().get()
        // The session id the screen loads must equal the CHAT_SESSION_ID extra; getLongExtra falls
        // back to 0 only when the extra is absent.
        waitFor("the chat has the match's session") { screen.session?.sId == session }
        // The partner sends into the session from another device; the line must reach this
        // screen's adapter as a ChatMessageData.
        StubApi.otherDevice(otherToken, "/chat/send", JSONObject().put("data", JSONObject().put("session_id", session).put("touser", me).put("content", "hi match")))
        waitFor("the partner's line shows") { screen.flowAdapter.items.any { it is ChatMessageData && it.content == "hi match" } }
        screen.mBinding.etInput.setText("hi back")
        // Moves the main looper 1.1 s ahead between typing and tapping send, running any tasks due
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        screen.mBinding.sendBtn.performClick()
        // Success is judged on the server: a message from this member with the typed text, stored
        // under the match's session.
        waitFor("my line goes into the match's session") {
            synchronized(StubApi.server.state) { StubApi.server.state.messages.values.any { it.from == me && it.content == "hi back" && it.session == session } }
        }
    }

    @Test
    fun withNobodyToMatchTheScreenEndsAtTheServersTimeout() {
        val (app, me) = AppHost.signedIn()
        val match = Robolectric.buildActivity(MatchActivity::class.java, Intent(app, MatchActivity::class.java)).setup().get()
        waitFor("the server holds the member waiting") { waiting(me) }
        // the screen's timeout runs from the server's answer, once the screen has taken it (a task 30 s on)
        waitFor("the screen keeps the server's timeout") { shadowOf(Looper.getMainLooper()).lastScheduledTaskTime >= Duration.ofMillis(SystemClock.uptimeMillis()).plusSeconds(29) }
        // After 29 s the screen must still be open. Two seconds more, 31 s in all, pass the
        // scheduled timeout and the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertTrue(!match.isFinishing)
        // Clearing toasts first means the toast checked below comes from the timeout, not from
        // earlier steps.
        ShadowToast.reset()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(match.isFinishing)
        waitFor("the timeout is told") { !ShadowToast.getTextOfLatestToast().isNullOrBlank() }
    }

    @Test
    fun aMatchChatsSheetReportsTheBottleSessionHasNoBlockRowAndEndsTheChatForThePartner() {
        val (app, me) = AppHost.signedIn()
        val (_, _, otherToken, chat) = matchedWithAnother(app, me)
        val screen = matchChat(chat)
        val session = screen.intent.getLongExtra("CHAT_SESSION_ID", 0)

        AppHost.tap(screen.mBinding.more)
        val sheet = ShadowDialog.getLatestDialog()
        // A match session's sheet offers quitting but hides the block row.
        assertTrue(sheet.findViewById<View>(R.id.quitLayout).isShown)
        assertFalse(sheet.findViewById<View>(R.id.blockText).isShown)
        AppHost.tap(sheet.findViewById(R.id.reportLayout))
        val report = shadowOf(app).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, report?.component?.className)
        // The report opens a BrowserActivity whose url ends with the bottle type and this
        // session's id.
        assertTrue(report.getStringExtra("url")!!.endsWith("type=bottle&id=" + chat.getLongExtra("CHAT_SESSION_ID", 0)))

        // More takes one tap in a while
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        AppHost.tap(screen.mBinding.more)
        // Quit is confirmed through the dialog's positive button; the server must then mark the
        // bottle session quit.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.quitLayout))
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositive))
        waitFor("the chat is ended") { synchronized(StubApi.server.state) { StubApi.server.state.bottleSessions[session]?.quit == true } }
        // A later line from the partner into the quit session must be refused with ret -1.
        val line = StubApi.otherDevice(otherToken, "/chat/send", JSONObject().put("data", JSONObject().put("session_id", session).put("touser", me).put("content", "still there?")))
        assertEquals(-1, line.getInt("ret"))
    }

    @Test
    fun aOneToOneChatHeadsWithTheMatchCardWhoseAvatarOpensThePartnersPage() {
        // An ordinary chat opened through AppHost.chatWith, with no match step before it.
        val (app, _) = AppHost.signedIn()
        val (other, _) = StubApi.account()
        val screen = AppHost.chatWith(app, other)
        waitFor("the match card heads the chat") { screen.findViewById<View>(R.id.topLayout)?.isShown == true }

        // Tapping the card starts MemberDetailV5Activity with the partner as a Member under
        // __intent_data.
        AppHost.tap(screen.findViewById(R.id.topLayout))
        val page = shadowOf(app).nextStartedActivity
        assertEquals(MemberDetailV5Activity::class.java.name, page?.component?.className)
        assertEquals(other, page.getParcelableExtra<Member>("__intent_data")?.id)
    }
}
