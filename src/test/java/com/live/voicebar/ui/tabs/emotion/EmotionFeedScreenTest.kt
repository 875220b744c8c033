package com.live.voicebar.ui.tabs.emotion

import android.content.Intent
import android.os.Looper
import android.view.View
import com.live.voicebar.App
import com.live.voicebar.AppHost
import com.live.voicebar.AppHost.waitFor
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.repository.PublishRepository
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.message.notice.NoticeActivity
import com.live.voicebar.ui.member.model.AccountRepository
import com.live.voicebar.ui.tabs.emotion.subtab.EmotionFollowFragment
import com.live.voicebar.ui.tabs.emotion.subtab.EmotionIndexFragment
import com.norlavio.mojito.R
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class EmotionFeedScreenTest {
    @Test
    fun theEmotionTabListsRecommendedAndFollowedPosts() {
        val app = AppHost.start()
        val (followed, other) = runBlocking {
            val author = StubApi.otherMember()
            val a = PublishRepository().createEmotionPost("", "morning run", null, null)!!.id
            StubApi.otherMember()
            val b = PublishRepository().createEmotionPost("", "rainy night", null, null)!!.id
            StubApi.guest()
            AccountRepository().userFollow(author.id)
            a to b
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        MainActivity.bindingOf(main).tabEmotion.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val pages = main.supportFragmentManager.findFragmentByTag("TabEmotion")!!.childFragmentManager
        val recommended = { pages.fragments.filterIsInstance<EmotionIndexFragment>().single().adapter.X().filterIsInstance<Post>().map { it.id } }
        val followedOnly = { pages.fragments.filterIsInstance<EmotionFollowFragment>().single().adapter.X().filterIsInstance<Post>().map { it.id } }
        AppHost.waitFor(step = Duration.ofMillis(100)) { recommended().containsAll(listOf(followed, other)) }
        assertTrue(recommended().containsAll(listOf(followed, other)))
        AppHost.waitFor(step = Duration.ofMillis(100)) { followed in followedOnly() }
        assertEquals(listOf(followed), followedOnly().filter { it == followed || it == other })
    }

    @Test
    fun theNoticeBadgeFollowsTheNoticesAndChatLinesPushedWhileTheTabIsOpen() {
        val (app, me) = AppHost.signedIn()
        val pid = runBlocking { PublishRepository().createEmotionPost("t", "sunny day", null, null)!!.id }
        assertTrue("on the push socket", StubApi.onPushSocket(me))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainActivity.bindingOf(main).tabEmotion.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val entry = main.supportFragmentManager.findFragmentByTag("TabEmotion")!!.requireView().findViewById<View>(R.id.noticeEntry)
        val otherToken = StubApi.account().second
        StubApi.otherDevice(otherToken, "/record/like", JSONObject().put("pid", pid))
        waitFor("a like shows the badge") { entry.getTag(R.id.badge_drawable) != null }
        entry.performClick()
        Robolectric.buildActivity(NoticeActivity::class.java, shadowOf(app).nextStartedActivity).setup().pause().stop().destroy()
        waitFor("reading the notices hides it") { entry.getTag(R.id.badge_drawable) == null }
        StubApi.otherDevice(otherToken, "/chat/send", JSONObject().put("data", JSONObject().put("touser", me).put("content", "hi").put("mtype", 1)))
        waitFor("a chat line shows it again") { entry.getTag(R.id.badge_drawable) != null }
    }
}
