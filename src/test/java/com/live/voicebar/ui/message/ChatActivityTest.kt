package com.live.voicebar.ui.message

import android.Manifest
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.live.voicebar.AppHost
import com.live.voicebar.AppHost.waitFor
import com.live.voicebar.StubApi
import com.live.voicebar.album.AlbumActivity
import com.live.voicebar.album.MediaStoreStandIn
import com.live.voicebar.album.home.AlbumHomeFragment
import com.live.voicebar.album.home.AlbumMediaViewHolder
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.Member
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.webview.BrowserActivity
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

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class ChatActivityTest {
    private fun shown(chat: ChatActivity) = chat.flowAdapter.items.filterIsInstance<ChatMessageData>()

    private fun sentBy(mid: Long) = synchronized(StubApi.server.state) { StubApi.server.state.messages.values.filter { it.from == mid } }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aChatSendsTextAndAnImageAndShowsALinePushedIn() {
        val (app, me) = AppHost.signedIn()
        assertTrue("on the push socket", StubApi.onPushSocket(me))
        val (other, otherToken) = StubApi.account()

        val chat = AppHost.chatWith(app, other)
        shadowOf(Looper.getMainLooper()).idle()
        chat.mBinding.etInput.setText("hello there")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals(View.VISIBLE, chat.mBinding.sendBtn.visibility)
        chat.mBinding.sendBtn.performClick()
        waitFor("the text reaches the server") { sentBy(me).any { it.to == other && it.content == "hello there" && it.mtype == 1 } }
        waitFor("the text is marked sent") { shown(chat).any { it.content == "hello there" && it.status == 0 } }

        val bytes = ByteArray(64) { it.toByte() }
        val photo = File(app.cacheDir, "photo.jpg").apply { writeBytes(bytes) }
        chat.sendImage(JSONObject().put("id", 0).put("w", 40).put("h", 30).put("face", 0).put("fmt", "jpeg").put("path", photo.path).toString(), 2)
        waitFor("the image reaches the server") { sentBy(me).any { it.to == other && it.mtype == 2 } }
        val image = JSONObject(sentBy(me).single { it.mtype == 2 }.content)
        assertEquals(listOf(40, false), listOf(image.optInt("w"), image.has("path")))
        synchronized(StubApi.server.state) {
            assertTrue(image.optLong("id") in StubApi.server.state.resIds.values)
            assertTrue(StubApi.server.state.uploads.values.any { it.contentEquals(bytes) })
        }

        val session = sentBy(me).first().session
        StubApi.otherDevice(otherToken, "/chat/send", JSONObject().put("data", JSONObject().put("session_id", session).put("touser", me).put("content", "right here").put("mtype", 1)))
        waitFor("the pushed line shows") { shown(chat).any { it.content == "right here" && it.sendUser.memberId == other } }
        assertEquals(listOf(1, 2, 1), shown(chat).map { it.mType })
        waitFor("the lines show on screen") { chat.mBinding.recyclerView.childCount > 0 }
    }

    @Test
    fun aChatAskedOfTheMainScreenWithoutASessionOpensForTheMember() {
        val (app, _) = AppHost.signedIn()
        val (other, _) = StubApi.account()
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
        StubApi.otherDevice(otherToken, "/member/block", JSONObject().put("uid", me))
        val chat = AppHost.chatWith(app, other)
        chat.mBinding.etInput.setText("let me in")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        chat.mBinding.sendBtn.performClick()
        waitFor("the line is marked failed") { shown(chat).singleOrNull()?.status == 2 }
        assertTrue(sentBy(me).isEmpty())

        StubApi.otherDevice(otherToken, "/member/block_cancel", JSONObject().put("uid", me))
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
        fun sheet() = (chat.supportFragmentManager.findFragmentByTag("ChatSettingSheet") as DialogFragment).dialog!!
        AppHost.tap(chat.mBinding.more)
        AppHost.tap(sheet().findViewById(R.id.reportLayout))
        assertEquals(BrowserActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        AppHost.tap(chat.mBinding.more)
        AppHost.tap(sheet().findViewById(R.id.blockLayout))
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
        MediaStoreStandIn.photos.add(AppHost.photo(app, "beach.png"))
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val chat = AppHost.chatWith(app, other)
        shadowOf(Looper.getMainLooper()).idle()
        fun album(): AlbumHomeFragment {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            AppHost.tap(chat.mBinding.btnAlbum)
            return AppHost.startedScreen(app, AlbumActivity::class.java).get().supportFragmentManager.findFragmentById(R.id.albumFragment) as AlbumHomeFragment
        }
        val cancelled = album()
        AppHost.tap(cancelled.binding.closeAlbum)
        assertTrue(cancelled.requireActivity().isFinishing)

        val home = album()
        val grid = home.binding.recyclerView
        waitFor("the photo shows in the album", Duration.ofMillis(100)) { grid.children.any { grid.getChildViewHolder(it) is AlbumMediaViewHolder } }
        AppHost.tap(grid.children.single { grid.getChildViewHolder(it) is AlbumMediaViewHolder })
        AppHost.tap(home.binding.albumSelectView.getChildAt(2))
        waitFor("the photo reaches the server") { sentBy(me).any { it.to == other && it.mtype == 2 } }
        waitFor("the photo shows in the chat") { shown(chat).any { it.mType == 2 } }
    }
}
