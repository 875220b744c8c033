package com.live.voicebar.ui.tabs.emotion

import org.junit.Assert.assertFalse
import android.graphics.Rect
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
        val page = pages.fragments.filterIsInstance<EmotionIndexFragment>().single().requireView()
        assertEquals("the list fills its page", page.height, page.findViewById<View>(R.id.index).height)
        AppHost.waitFor(step = Duration.ofMillis(100)) { followed in followedOnly() }
        assertEquals(listOf(followed), followedOnly().filter { it == followed || it == other })
    }

    @Test
    fun followingAnAuthorFromARowMarksTheirOtherPostsFollowed() {
        val (app, me) = AppHost.signedIn()
        val (author, token) = StubApi.account()
        val (first, second) = listOf("first light", "second light").map {
            StubApi.otherDevice(token, "/post/create_emotion", JSONObject().put("content", it)).getJSONObject("data").getJSONObject("post").getLong("id")
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        MainActivity.bindingOf(main).tabEmotion.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val index = main.supportFragmentManager.findFragmentByTag("TabEmotion")!!.childFragmentManager.fragments.filterIsInstance<EmotionIndexFragment>().single()
        val list = index.requireView().findViewById<RecyclerView>(R.id.index)
        val row = { pid: Long -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<PostViewHolder>().firstOrNull { it.data.id == pid } }
        waitFor("the author's rows show", Duration.ofMillis(100)) { row(first) != null && row(second) != null }
        row(second)!!.itemView.findViewById<View>(R.id.postHeaderFollow).performClick()
        waitFor("their other row shows them followed", Duration.ofMillis(100)) {
            index.adapter.X().filterIsInstance<Post>().single { it.id == first }.member?.followStatus == 1
        }
        assertTrue(synchronized(StubApi.server.state) { StubApi.server.state.follows(me, author) })
    }

    @Test
    fun aPostFromTheFeedTabsPostButtonShowsInNew() {
        val (app, _) = AppHost.signedIn()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        MainActivity.bindingOf(main).tabEmotion.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.supportFragmentManager.findFragmentByTag("TabEmotion")!!.requireView().findViewById<View>(R.id.publishImageView).performClick()
        val publish = AppHost.startedScreen(app, PublishActivity::class.java).get()
        publish.binding.publishEdit.setText("my first record")
        publish.binding.publishPost.performClick()
        val state = StubApi.server.state
        waitFor("it is sent", Duration.ofMillis(100)) { synchronized(state) { state.posts.values.any { it.content == "my first record" } } }
        val again = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        MainActivity.bindingOf(again).tabEmotion.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pages = again.supportFragmentManager.findFragmentByTag("TabEmotion")!!.childFragmentManager
        waitFor("it shows in New", Duration.ofMillis(100)) {
            pages.fragments.filterIsInstance<EmotionIndexFragment>().single().adapter.X().filterIsInstance<Post>().any { it.content == "my first record" }
        }
    }

    @Test
    fun theRefreshHeadersWordsLieOverNoRowAtRest() {
        val app = AppHost.start()
        val (_, token) = StubApi.account()
        StubApi.otherDevice(token, "/post/create_emotion", JSONObject().put("content", "quiet morning"))
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        MainActivity.bindingOf(main).tabEmotion.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val page = main.supportFragmentManager.findFragmentByTag("TabEmotion")!!.childFragmentManager.fragments.filterIsInstance<EmotionIndexFragment>().single().requireView()
        val list = page.findViewById<RecyclerView>(R.id.index)
        waitFor("a row shows", Duration.ofMillis(100)) { list.childCount > 0 }
        val words = Rect()
        val row = Rect().also { list.getChildAt(0).getGlobalVisibleRect(it) }
        assertFalse("the header's words lie over the first row", page.findViewById<View>(R.id.titleText).getGlobalVisibleRect(words) && Rect.intersects(words, row))
    }
}
