/*
 * Drives MainActivity's bottle tab under Robolectric against StubApi's server, with crypto and
 * MMKV shadowed. One test opens the throw dialog and closes it with its close button. The other
 * has a second account create a bottle, throws one of its own, answers a drifting bottle through
 * the reply dialog, follows the started intent into ChatActivity and sends a chat line there. The
 * helpers walk view trees (all), type into dialogs (type) and poll conditions (waitFor), and every
 * server check reads StubApi.server.state inside a synchronized block on that same object.
 */
package com.live.voicebar.ui.tabs.bottle

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.ui.bottle.views.v2.BottleMoveView
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.message.ChatActivity
import com.norlavio.mojito.R
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class TabBottleTest {

    /**
     * Polls through AppHost.waitFor in 100 ms steps: what labels the wait and c is the condition
     * checked at each step.
     */
    private fun waitFor(what: String, c: () -> Boolean) = AppHost.waitFor(what, Duration.ofMillis(100), c)

    /**
     * Pre-order, depth-first collection of v and all its descendants that are instances of type,
     * cast to T. A matching ViewGroup is kept and its children are still searched, so nested
     * matches come after their ancestor.
     */
    private fun <T : View> all(v: View, type: Class<T>): List<T> =
        (if (type.isInstance(v)) listOf(type.cast(v)) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it), type) } else emptyList())

    /**
     * After setting the text, the main looper is advanced by 200 ms of virtual time, so work the
     * change posts with a delay of up to 200 ms has run before the caller clicks send.
     */
    private fun type(dialog: Dialog, field: Int, text: String) {
        dialog.findViewById<EditText>(field).setText(text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    @Test
    fun theThrowDialogClosesByItsClose() {
        AppHost.signedIn()
        // setup() takes the activity through create, start and resume to visible, so the tab
        // fragment is attached and can be found by its tag right away.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tab = main.supportFragmentManager.findFragmentByTag("TabBottle") as TabBottleFragment
        AppHost.tap(tab.binding.sendBottleWrap)
        val send = ShadowDialog.getLatestDialog()
        // Waits until the dialog is showing and its send button has a non-zero width, so the close
        // tap lands on a laid-out dialog.
        waitFor("the throw dialog shows") { send?.isShowing == true && send.findViewById<View>(R.id.sendBottle).width > 0 }
        AppHost.tap(send.findViewById(R.id.close))
        // Checks the same dialog object captured above; getLatestDialog is not read again.
        waitFor("its close closes it") { !send.isShowing }
    }

    @Test
    fun aBottleIsThrownAndAFoundOneAnswered() {
        val (other, otherToken) = StubApi.account()
        // The other account's bottle exists before this device signs in, so the tab's first load
        // has a bottle to show.
        StubApi.otherDevice(otherToken, "/bottle/create", JSONObject().put("content", "message in a bottle"))
        val (app, me) = AppHost.signedIn()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tab = main.supportFragmentManager.findFragmentByTag("TabBottle") as TabBottleFragment
        waitFor("the tab shows the found bottle") { all(tab.binding.bottleContainer, BottleMoveView::class.java).isNotEmpty() }

        tab.binding.sendBottleWrap.performClick()
        val send = ShadowDialog.getLatestDialog()
        type(send, R.id.editText, "hello sea")
        send.findViewById<View>(R.id.sendBottle).performClick()
        // The check matches both the owner (me) and the content, so the other account's earlier
        // bottle cannot satisfy it.
        waitFor("the thrown bottle reaches the server") { synchronized(StubApi.server.state) { StubApi.server.state.bottles.values.any { it.mid == me && it.content == "hello sea" } } }

        // a bottle drifting on the screen, its reply button pressed as a finger does
        val onScreen = all(tab.binding.bottleContainer, BottleMoveView::class.java).map { it.findViewById<View>(R.id.replyButton) }
            .first { b -> IntArray(2).also { b.getLocationInWindow(it) }[0].let { it >= 0 && it + b.width <= main.window.decorView.width } }
        // The filter above keeps only reply buttons whose left edge is at x >= 0 and whose right
        // edge is within the decor view's width. A button at x = -40, drifting in from the left,
        // is skipped.
        AppHost.tap(onScreen)
        val reply = ShadowDialog.getLatestDialog()
        // Identity check: tapping the reply button must have opened a new dialog, not left the
        // throw dialog as the latest one.
        assertTrue(reply !== send)
        type(reply, R.id.replyEditText, "hi stranger")
        reply.findViewById<View>(R.id.sendReply).performClick()
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity below still
        // returns it.
        waitFor("the reply opens the chat") { shadowOf(app).peekNextStartedActivity()?.component?.className == ChatActivity::class.java.name }
        // single() fails if the reply created no session or more than one. pickMid must be the
        // answerer and bottleMid the bottle's owner.
        val session = synchronized(StubApi.server.state) { StubApi.server.state.bottleSessions.values.single() }
        assertEquals(me, session.pickMid)
        assertEquals(other, session.bottleMid)
        val toChat = shadowOf(app).nextStartedActivity
        assertEquals(session.id, toChat.getLongExtra("CHAT_SESSION_ID", 0))

        // Building ChatActivity from the captured intent opens it on the session id asserted
        // above.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, toChat).setup().get()
        waitFor("my reply shows in its chat") { chat.flowAdapter.items.any { it is ChatMessageData && it.content == "hi stranger" } }
        chat.mBinding.etInput.setText("nice to meet you")
        // Advances 1100 ms of main-looper time between typing and clicking send, so anything the
        // input posts with a delay of up to that long has already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        chat.mBinding.sendBtn.performClick()
        waitFor("the chat line reaches the bottle's owner") {
            synchronized(StubApi.server.state) { StubApi.server.state.messages.values.any { it.from == me && it.to == other && it.content == "nice to meet you" } }
        }
    }
}
