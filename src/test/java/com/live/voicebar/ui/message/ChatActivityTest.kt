/*
 * Exercises ChatActivity against StubApi's server: sending text, images and stickers, a refused
 * line and its resend, recalls from either side, the more sheet, the face panel, the album, and
 * pulling for older lines. Helpers read the adapter's ChatMessageData items, the server's messages
 * from one member, and whole view trees, and they play touches. Lines from the other member come
 * through StubApi.otherDevice with that member's token. The statuses the tests wait on are 0 for
 * sent, 2 for failed and 4 for recalled, as their wait messages pair them.
 */
package com.live.voicebar.ui.message

import android.Manifest
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.live.voicebar.App
import com.live.voicebar.AppHost
import com.live.voicebar.AppHost.waitFor
import com.live.voicebar.StubApi
import com.live.voicebar.album.AlbumActivity
import com.live.voicebar.album.MediaStoreStandIn
import com.live.voicebar.album.home.AlbumHomeFragment
import com.live.voicebar.album.home.AlbumMediaViewHolder
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.ChatMatchIntroduceInfo
import com.live.voicebar.api.entity.Member
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.ui.message.faceimage.AddEmojiHolder
import com.live.voicebar.ui.message.faceimage.ChatEmojiHolder
import com.live.voicebar.ui.message.faceimage.ChatFaceFragment
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.webview.BrowserActivity
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.norlavio.mojito.R
import java.io.File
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class ChatActivityTest {
    /**
     * Keeps only message items, so time rows, which are Long values, and the match header drop
     * out.
     */
    private fun shown(chat: ChatActivity) = chat.flowAdapter.items.filterIsInstance<ChatMessageData>()

    /**
     * Filtered under the state's lock; filter returns a new list, so callers read it after the
     * lock is released.
     */
    private fun sentBy(mid: Long) = synchronized(StubApi.server.state) { StubApi.server.state.messages.values.filter { it.from == mid } }

    /**
     * Pre-order: the view itself first, then every descendant in child order.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.children?.flatMap { all(it) }?.toList() ?: emptyList())

    /** The shown word [text] on the chat's list, once a row shows it. */
    private fun row(chat: ChatActivity, text: String): View {
        waitFor("a row shows '$text'") { all(chat.mBinding.recyclerView).any { it is TextView && it.isShown && it.text.toString() == text } }
        // single throws if two shown TextViews carry the same text, so the row must be
        // unambiguous.
        return all(chat.mBinding.recyclerView).single { it is TextView && it.isShown && it.text.toString() == text }
    }

    /** A finger held on [view]'s middle past the long-press time, then lifted (as AppHost.tap touches). */
    private fun longPress(view: View) {
        // The centre is taken in window coordinates because the events go to the root view, which
        // dispatches them by position.
        val xy = IntArray(2).also { view.getLocationInWindow(it) }
        val x = xy[0] + view.width / 2f
        val y = xy[1] + view.height / 2f
        // Both events share down time t, and the up carries the later clock, so the hold spans the
        // long-press timeout plus 100 ms of looper time.
        val t = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // idleFor advances the main looper's clock while the finger is down, so the long-press
        // callback fires before the up arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The option [word] of the message menu that a long press opened (the newest window showing it). */
    private fun option(word: String): View =
        ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews").reversed()
            .firstNotNullOf { popup -> all(popup).singleOrNull { it is TextView && it.isShown && it.text.toString() == word } }

    /** My line sent in [chat], as the input and Send send it. */
    /** The album holds one photo of that name, and the app may read it. */
    private fun albumHolds(app: App, name: String) {
        // The photo list is cleared before the one photo is added, then the provider is registered
        // under MediaStore.AUTHORITY so the album's media queries reach it.
        MediaStoreStandIn.photos.apply { clear(); add(AppHost.photo(app, name)) }
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /** Ticks the one photo that the album [home] lists, by taps, and takes it by Done. */
    private fun pickTheOnlyPhoto(home: AlbumHomeFragment) {
        val grid = home.binding.recyclerView
        // Only AlbumMediaViewHolder children count, so other cells in the grid are ignored.
        waitFor("the photo shows in the album", Duration.ofMillis(100)) { grid.children.any { grid.getChildViewHolder(it) is AlbumMediaViewHolder } }
        AppHost.tap(grid.children.single { grid.getChildViewHolder(it) is AlbumMediaViewHolder })
        // Child 2 of albumSelectView is the Done control the doc comment names; a change in that
        // view's child order breaks this.
        AppHost.tap(home.binding.albumSelectView.getChildAt(2))
    }

    private fun send(chat: ChatActivity, line: String) {
        chat.mBinding.etInput.setText(line)
        // The first test shows the send button visible only after this 1100 ms idle, so the tap
        // waits for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        AppHost.tap(chat.mBinding.sendBtn)
        waitFor("the line is marked sent") { shown(chat).any { it.content == line && it.status == 0 } }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aChatSendsTextAndAnImageAndShowsALinePushedIn() {
        val (app, me) = AppHost.signedIn()
        // The push socket must be up before lines are pushed, or the other member's line at the
        // end could not arrive.
        assertTrue("on the push socket", StubApi.onPushSocket(me))
        val (other, otherToken) = StubApi.account()

        val chat = AppHost.chatWith(app, other)
        shadowOf(Looper.getMainLooper()).idle()
        chat.mBinding.etInput.setText("hello there")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals(View.VISIBLE, chat.mBinding.sendBtn.visibility)
        chat.mBinding.sendBtn.performClick()
        // mtype 1 is the text line; the server must hold it from me to the other member.
        waitFor("the text reaches the server") { sentBy(me).any { it.to == other && it.content == "hello there" && it.mtype == 1 } }
        waitFor("the text is marked sent") { shown(chat).any { it.content == "hello there" && it.status == 0 } }

        val bytes = ByteArray(64) { it.toByte() }
        val photo = File(app.cacheDir, "photo.jpg").apply { writeBytes(bytes) }
        // The image goes out as a JSON string that carries the local file path; the 64 bytes,
        // counting 0 through 63, let the upload be matched exactly below.
        chat.sendImage(JSONObject().put("id", 0).put("w", 40).put("h", 30).put("face", 0).put("fmt", "jpeg").put("path", photo.path).toString(), 2)
        waitFor("the image reaches the server") { sentBy(me).any { it.to == other && it.mtype == 2 } }
        val image = JSONObject(sentBy(me).single { it.mtype == 2 }.content)
        // The server's copy keeps the width 40 but no "path" key, so the local path is not sent.
        assertEquals(listOf(40, false), listOf(image.optInt("w"), image.has("path")))
        synchronized(StubApi.server.state) {
            // The message's id must be one the server issued, and some stored upload must equal
            // the 64 bytes written.
            assertTrue(image.optLong("id") in StubApi.server.state.resIds.values)
            assertTrue(StubApi.server.state.uploads.values.any { it.contentEquals(bytes) })
        }

        // The other member replies into the session of my first line, so the pushed line lands in
        // this chat.
        val session = sentBy(me).first().session
        StubApi.otherDevice(otherToken, "/chat/send", JSONObject().put("data", JSONObject().put("session_id", session).put("touser", me).put("content", "right here").put("mtype", 1)))
        waitFor("the pushed line shows") { shown(chat).any { it.content == "right here" && it.sendUser.memberId == other } }
        // Order check: text, image, then the pushed text.
        assertEquals(listOf(1, 2, 1), shown(chat).map { it.mType })
        waitFor("the lines show on screen") { chat.mBinding.recyclerView.childCount > 0 }
    }

    @Test
    fun aChatAskedOfTheMainScreenWithoutASessionOpensForTheMember() {
        val (app, _) = AppHost.signedIn()
        val (other, _) = StubApi.account()
        // With no session, the chat request goes through MainActivity. Its recorded intent is
        // built first, and MainActivity in turn records the ChatActivity start checked next.
        MainActivity.openChatActivity(app, Member(id = other, name = "neighbour"), null, null)
        val toMain = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component?.className)
        Robolectric.buildActivity(MainActivity::class.java, toMain).setup()
        val toChat = shadowOf(app).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, toChat.component?.className)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, toChat).setup().get()
        assertFalse(chat.isFinishing)
        assertEquals(other, chat.otherMember.id)
        assertEquals(1, chat.sessionTypeExtra)
    }

    @Test
    fun theEmojiButtonShowsTheFacePanelWithItsPagesAndTheInputOrBackHidesIt() {
        val (app, _) = AppHost.signedIn()
        val chat = AppHost.chatWith(app, StubApi.account().first)
        val panel = chat.mBinding.facePanel
        chat.mBinding.emotionBtn.performClick()
        assertTrue(panel.isShown && chat.mBinding.emotionBtn.isSelected)
        waitFor("the panel's pages are made") { panel.findViewById<ViewPager>(R.id.viewPager).childCount > 0 }
        // Tapping the input hides the open panel; the second open is then closed by back, which
        // must hide the panel without finishing the chat.
        chat.mBinding.etInput.performClick()
        assertEquals(View.GONE, panel.visibility)
        chat.mBinding.emotionBtn.performClick()
        chat.onBackPressed()
        assertEquals(listOf(View.GONE, false), listOf(panel.visibility, chat.isFinishing))
    }

    @Test
    fun aLineRefusedByTheServerIsMarkedFailedAndGoesOutWhenResent() {
        val (app, me) = AppHost.signedIn()
        val (other, otherToken) = StubApi.account()
        // The other member blocks me first, so the server refuses the line and stores no message.
        StubApi.otherDevice(otherToken, "/member/block", JSONObject().put("uid", me))
        val chat = AppHost.chatWith(app, other)
        chat.mBinding.etInput.setText("let me in")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        chat.mBinding.sendBtn.performClick()
        waitFor("the line is marked failed") { shown(chat).singleOrNull()?.status == 2 }
        assertTrue(sentBy(me).isEmpty())

        StubApi.otherDevice(otherToken, "/member/block_cancel", JSONObject().put("uid", me))
        // The failed item is resent as the same object after the block is lifted; singleOrNull in
        // the waits makes sure no second row was added.
        chat.sendAndSaveMessage(shown(chat).single())
        waitFor("the resent line is sent") { shown(chat).singleOrNull()?.status == 0 }
        assertEquals(listOf("let me in"), sentBy(me).map { it.content })
    }

    @Test
    fun theSheetsReportAndBlockRowsAndTheBackButtonAreTapped() {
        val (app, me) = AppHost.signedIn()
        val (other, _) = StubApi.account()
        val chat = AppHost.chatWith(app, other)
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet's dialog is fetched afresh each call by its tag; the cast and !! fail if it is
        // not showing.
        fun sheet() = (chat.supportFragmentManager.findFragmentByTag("ChatSettingSheet") as DialogFragment).dialog!!
        AppHost.tap(chat.mBinding.more)
        AppHost.tap(sheet().findViewById(R.id.reportLayout))
        assertEquals(BrowserActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)

        // The looper clock moves 600 ms before the second tap on more, as album() does before each
        // album tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        AppHost.tap(chat.mBinding.more)
        AppHost.tap(sheet().findViewById(R.id.blockLayout))
        // Block opens a confirm dialog whose positive button must read app_done; the server holds
        // the block only after it is clicked.
        val done = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialogPositive)
        assertEquals(app.getString(R.string.app_done), done.text.toString())
        done.performClick()
        waitFor("the server has the member blocked") { synchronized(StubApi.server.state) { StubApi.server.state.blocks.contains(me to other) } }

        // the chat lies over the main screen, as the app opens it
        shadowOf(chat).setIsTaskRoot(false)
        AppHost.tap(chat.mBinding.close)
        assertTrue(chat.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theAlbumIsLeftByItsCancelAndAPhotoPickedThereByTapsIsSent() {
        val (app, me) = AppHost.signedIn()
        val (other, _) = StubApi.account()
        albumHolds(app, "beach.png")
        val chat = AppHost.chatWith(app, other)
        shadowOf(Looper.getMainLooper()).idle()
        // Each call taps the album button and takes the AlbumActivity that was started, returning
        // its home fragment by id.
        fun album(): AlbumHomeFragment {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            AppHost.tap(chat.mBinding.btnAlbum)
            return AppHost.startedScreen(app, AlbumActivity::class.java).get().supportFragmentManager.findFragmentById(R.id.albumFragment) as AlbumHomeFragment
        }
        // The first album is left through its close control and must finish; the second call opens
        // a new album for the pick.
        val cancelled = album()
        AppHost.tap(cancelled.binding.closeAlbum)
        assertTrue(cancelled.requireActivity().isFinishing)

        pickTheOnlyPhoto(album())
        waitFor("the photo reaches the server") { sentBy(me).any { it.to == other && it.mtype == 2 } }
        waitFor("the photo shows in the chat") { shown(chat).any { it.mType == 2 } }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun myLineIsRecalledByALongPressOnItAndItsRecallOption() {
        val (app, me) = AppHost.signedIn()
        val (other, _) = StubApi.account()
        val chat = AppHost.chatWith(app, other)
        shadowOf(Looper.getMainLooper()).idle()
        send(chat, "take it back")
        // the match header comes in and rebinds the list, which would cancel a press held on a row
        waitFor("the match header is in") { chat.flowAdapter.items.firstOrNull() is ChatMatchIntroduceInfo }
        shadowOf(Looper.getMainLooper()).idle()
        longPress(row(chat, "take it back"))
        AppHost.tap(option("撤回"))
        // The line must turn status 4 and the list must show the recall notice text.
        waitFor("the row tells of the recall") { shown(chat).single().status == 4 && all(chat.mBinding.recyclerView).any { it is TextView && it.text.toString() == "你撤回了一条消息" } }
        // On the server the recalled message lists me in hiddenFor.
        synchronized(StubApi.server.state) { assertTrue(me in sentBy(me).single { it.content == "take it back" }.hiddenFor) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPhotoISentIsAddedToMyStickersByItsLongPressAndItsAddOption() {
        val (app, me) = AppHost.signedIn()
        val (other, _) = StubApi.account()
        val chat = AppHost.chatWith(app, other)
        shadowOf(Looper.getMainLooper()).idle()
        val photo = AppHost.photo(app, "kept.png")
        chat.sendImage(JSONObject().put("id", 0).put("w", 40).put("h", 30).put("face", 0).put("fmt", "jpeg").put("path", photo.path).toString(), 2)
        waitFor("the photo is marked sent") { shown(chat).singleOrNull()?.status == 0 }
        // single fails unless exactly one image view is in the list, the photo just sent.
        val image = all(chat.mBinding.recyclerView).single { it.id == R.id.image }
        longPress(image)
        AppHost.tap(option("添加"))
        waitFor("the app tells it was added") { ShadowToast.getTextOfLatestToast()?.toString()?.startsWith("添加成功") == true }
        // The sticker is stored under the id of the photo's sent message content.
        val id = JSONObject(sentBy(me).single().content).optLong("id")
        synchronized(StubApi.server.state) { assertTrue(StubApi.server.state.stickers[me]!!.containsKey(id)) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aStickerAddedFromThePanelShowsThereAndATapOnItSendsIt() {
        val (app, me) = AppHost.signedIn()
        val (other, _) = StubApi.account()
        albumHolds(app, "grin.png")
        val chat = AppHost.chatWith(app, other)
        shadowOf(Looper.getMainLooper()).idle()
        AppHost.tap(chat.mBinding.emotionBtn)
        // The grid is looked up again on every call, from page index 0's fragment, because its
        // children change as stickers are added.
        fun cells(): List<RecyclerView.ViewHolder> {
            val page = chat.supportFragmentManager.fragments.filterIsInstance<ChatFaceFragment>().single { it.getIndex() == 0 }
            val grid = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            return grid.children.map { grid.getChildViewHolder(it) }.toList()
        }
        // runCatching turns the lookup's failures, a missing page or view while the panel is
        // building, into false until the add cell exists.
        waitFor("the panel shows its add cell") { runCatching { cells().any { it is AddEmojiHolder } }.getOrDefault(false) }
        // stickers that earlier cases kept stay in the app's process-wide list
        val kept = cells().count { it is ChatEmojiHolder }
        fun addFromAlbum() {
            AppHost.tap(cells().single { it is AddEmojiHolder }.itemView)
            pickTheOnlyPhoto(AppHost.startedScreen(app, AlbumActivity::class.java).get().supportFragmentManager.findFragmentById(R.id.albumFragment) as AlbumHomeFragment)
        }
        addFromAlbum()
        waitFor("the open panel shows the new sticker", Duration.ofMillis(100)) { cells().count { it is ChatEmojiHolder } > kept }
        // albumHolds clears the album first, so the second pick takes the new photo.
        albumHolds(app, "wink.png")
        addFromAlbum()
        waitFor("the open panel shows the second sticker", Duration.ofMillis(100)) { cells().count { it is ChatEmojiHolder } > kept + 1 }
        // reversed() puts the server's keys newest first, matching the panel's order.
        val saved = synchronized(StubApi.server.state) { StubApi.server.state.stickers[me]!!.keys.reversed() }
        val faces = cells().filterIsInstance<ChatEmojiHolder>().map { it.data.id }
        // The panel lists new stickers before those kept from earlier cases. For example, with
        // kept = 1 and three sticker cells, the first two are compared with the server's two keys.
        assertEquals("each sticker once, newest first", saved, faces.take(faces.size - kept))
        AppHost.tap(cells().first { it is ChatEmojiHolder }.itemView)
        // A tapped sticker goes out as an image message whose content has face 1.
        waitFor("the sticker reaches the server") { sentBy(me).any { it.to == other && it.mtype == 2 && JSONObject(it.content).optInt("face") == 1 } }
        waitFor("the sticker shows in the chat") { shown(chat).any { it.mType == 2 } }
    }

    @Test
    fun aLineTheOtherRecallsUnderItsTimeRowShowsAsRecalled() {
        val (app, me) = AppHost.signedIn()
        val (other, otherToken) = StubApi.account()
        assertTrue("on the push socket", StubApi.onPushSocket(me))
        // otherDevice returns the server's JSON answer; the new message's id is read from its
        // data.
        val msgid = StubApi.otherDevice(otherToken, "/chat/send", JSONObject().put("data", JSONObject().put("touser", me).put("content", "take it back").put("mtype", 1)))
            .getJSONObject("data").getLong("msgid")
        val chat = AppHost.chatWith(app, other)
        // The last two adapter items must be a Long time row followed by this message.
        waitFor("the line shows under its time row") { chat.flowAdapter.items.takeLast(2).let { it.size == 2 && it[0] is Long && (it[1] as? ChatMessageData)?.msgId == msgid } }
        StubApi.otherDevice(otherToken, "/chat/recall_message", JSONObject().put("msgid", msgid))
        waitFor("the line shows as recalled") { shown(chat).single { it.msgId == msgid }.status == 4 }
    }

    @Test
    fun pullingUpForOlderLinesEndsItsSpinnerBeforeAndAfterTheFirstLine() {
        val (app, _) = AppHost.signedIn()
        val chat = AppHost.chatWith(app, StubApi.account().first)
        shadowOf(Looper.getMainLooper()).idle()
        val layout = chat.mBinding.refreshLayout
        // Right after the pull, the refresh layout must have left None, meaning a load started.
        AppHost.pullUp(chat.mBinding.recyclerView)
        assertTrue("the pull asks for older lines", layout.state != RefreshState.None)
        waitFor("the spinner ends with no chat kept yet", Duration.ofMillis(100)) { layout.state == RefreshState.None }
        send(chat, "hello")
        // The first sent line creates the chat's session, so the second pull runs against a kept
        // chat.
        waitFor("the chat is kept") { chat.session != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        AppHost.pullUp(chat.mBinding.recyclerView)
        assertTrue("the pull asks for older lines", layout.state != RefreshState.None)
        waitFor("the spinner ends in the kept chat", Duration.ofMillis(100)) { layout.state == RefreshState.None }
    }
}
