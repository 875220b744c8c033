/*
 * Checks the emotion tab's notice badge on noticeEntry, which counts as shown while a tag is
 * stored under R.id.badge_drawable and hidden while that tag is null. The signed-in member
 * publishes a post and must be on StubApi's push socket before the tab opens. Another account then
 * likes the post, and the badge must appear. Opening NoticeActivity and running it through to
 * destroy must clear the badge, and a chat line sent to the member must bring it back.
 */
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
import com.live.voicebar.ui.feed.holder.PostViewHolder
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.publish.PublishActivity
import androidx.recyclerview.widget.RecyclerView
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

/** The notice badge, in a JVM of its own: the app's signed-in member and its push socket outlive a test in its JVM. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class EmotionNoticeBadgeTest {
    @Test
    fun theNoticeBadgeFollowsTheNoticesAndChatLinesPushedWhileTheTabIsOpen() {
        val (app, me) = AppHost.signedIn()
        // The post is made by me, so the other account's like below is a notice addressed to me.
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
        // The notices screen is built from the intent the click started and taken through pause,
        // stop and destroy. The badge must be gone afterwards.
        Robolectric.buildActivity(NoticeActivity::class.java, shadowOf(app).nextStartedActivity).setup().pause().stop().destroy()
        waitFor("reading the notices hides it") { entry.getTag(R.id.badge_drawable) == null }
        // A chat line rather than a notice: touser is me and mtype is 1.
        StubApi.otherDevice(otherToken, "/chat/send", JSONObject().put("data", JSONObject().put("touser", me).put("content", "hi").put("mtype", 1)))
        waitFor("a chat line shows it again") { entry.getTag(R.id.badge_drawable) != null }
    }
}
