/*
 * Tests the topic detail screen that MainActivity opens through TopicDetailActivity.openByTopic.
 * Each test uses another member to take the first recommended topic and create posts, then
 * switches back to a guest before building the screen. Posts are read from the TopicPostFragment
 * adapters. The tests cover the topic's name and topic filtering, closing by a tap, paging through
 * 45 posts, and the hot and new tabs ordering the same posts differently.
 */
package com.live.voicebar.ui.topic

import org.junit.Assert.assertTrue
import android.content.Intent
import android.view.ViewGroup
import com.live.voicebar.App
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.entity.Topic
import com.live.voicebar.api.repository.PublishRepository
import com.live.voicebar.api.repository.SearchRepository
import com.live.voicebar.ui.main.MainActivity
import com.norlavio.mojito.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class TopicDetailScreenTest {
    /** The topic's screen as the main screen opens it. */
    private fun topicScreen(app: App, topic: Topic): TopicDetailActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        TopicDetailActivity.openByTopic(main, topic)
        // startedScreen builds the TopicDetailActivity that openByTopic started from the main
        // screen.
        return AppHost.startedScreen(app, TopicDetailActivity::class.java).get()
    }

    @Test
    fun aTopicsScreenShowsItsNameAndPosts() {
        val app = AppHost.start()
        val (topic, pids) = runBlocking {
            StubApi.otherMember()
            val t = SearchRepository().getTopicRec().list!!.first()
            // This post is created with no topic ids, so it must not appear on the topic's page.
            val off = PublishRepository().createPost(null, "off topic", null, null, 0, null, emptyList()).id
            // Only this post names t.id. The block returns the topic paired with (on-topic id,
            // off-topic id).
            t to (PublishRepository().createPost(null, "city lights", null, null, 0, null, listOf(t.id)).id to off)
        }
        val (pid, offTopic) = pids
        runBlocking { StubApi.guest() }
        val screen = topicScreen(app, topic)
        // The page whose selected flag is set is the tab currently shown.
        val page = { screen.supportFragmentManager.fragments.filterIsInstance<TopicPostFragment>().firstOrNull { it.selected } }
        val shown = { page()?.adapter?.allItems()?.filterIsInstance<Post>()?.map { it.id }.orEmpty() }
        // Waits for the on-topic post to be listed before asserting on the header.
        AppHost.waitFor(step = Duration.ofMillis(100)) { pid in shown() }

        assertEquals(topic.name, screen.binding.topicBigName.text.toString())
        // The view pager must sit directly inside the refresh layout.
        assertSame("the pages are the refresh layout's content", screen.binding.refreshLayout, screen.binding.viewPager.parent)
        // Of the two created posts, only the on-topic one is listed.
        assertEquals(listOf(pid), shown().filter { it == pid || it == offTopic })
    }

    @Test
    fun aTopicsCloseTakesAFingersTap() {
        val app = AppHost.start()
        // The topic is picked as another member, and the guest is restored in also before the
        // topic is returned.
        val topic = runBlocking { StubApi.otherMember(); SearchRepository().getTopicRec().list!!.first().also { StubApi.guest() } }
        val screen = topicScreen(app, topic)
        AppHost.waitFor(step = Duration.ofMillis(100)) { screen.binding.topicBigName.text.toString() == topic.name }
        AppHost.tap(screen.binding.closeButton)
        // The close tap must finish the activity.
        assertTrue("the topic page closes", screen.isFinishing)
    }

    @Test
    fun aLongTopicLoadsEachNextPageAsTheUserPullsUp() {
        val app = AppHost.start()
        val topic = runBlocking {
            StubApi.otherMember()
            val t = SearchRepository().getTopicRec().list!!.first()
            // 45 posts on the topic, at 20 per page, give three pages.
            repeat(45) { PublishRepository().createPost(null, "post $it", null, null, 0, null, listOf(t.id)) }
            t.also { StubApi.guest() }
        }
        val screen = topicScreen(app, topic)
        val page = { screen.supportFragmentManager.fragments.filterIsInstance<TopicPostFragment>().firstOrNull { it.selected } }
        val listed = { page()?.adapter?.allItems()?.filterIsInstance<Post>()?.size ?: 0 }
        // Each pull-up must grow the list to 20, then 40, then 45.
        AppHost.pageThrough(listOf(20, 40, 45), listed) { page()!!.requireView().findViewById(R.id.recycler) }
    }

    @Test
    fun theNewTabListsItsOwnPostsWhileTheHotTabKeepsTheHotOnes() {
        val app = AppHost.start()
        val (topic, pids) = runBlocking {
            StubApi.otherMember()
            val t = SearchRepository().getTopicRec().list!!.first()
            // Three posts on the topic. pids keeps them in creation order, oldest first.
            t to (1..3).map { PublishRepository().createPost(null, "post $it", null, null, 0, null, listOf(t.id)).id }
        }
        // the oldest post is the hot one: two other members like it
        repeat(2) { StubApi.otherDevice(StubApi.account().second, "/record/like", JSONObject().put("pid", pids[0])) }
        runBlocking { StubApi.guest() }
        val screen = topicScreen(app, topic)
        // The tabs are told apart by their __intent_extra argument. The assertions below show 1 is
        // the hot tab and 2 is the new tab.
        val tab = { sort: Int -> screen.supportFragmentManager.fragments.filterIsInstance<TopicPostFragment>().first { it.arguments?.getInt("__intent_extra") == sort } }
        // Filters to the three created posts, so other posts on the topic do not affect the order.
        val listed = { sort: Int -> tab(sort).adapter.allItems().filterIsInstance<Post>().map { it.id }.filter { it in pids } }
        // The liked oldest post comes first, then the other two newest first: pids[0], pids[2],
        // pids[1].
        val hot = listOf(pids[0], pids[2], pids[1])
        AppHost.waitFor("the hot tab lists the liked post first", Duration.ofMillis(100)) { listed(1) == hot }

        // The tab layout's first child holds the tabs, and its child at index 1 is the new tab.
        AppHost.tap((screen.binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(1))
        // The new tab lists newest first, which is the reverse of creation order.
        AppHost.waitFor("the new tab lists the newest post first", Duration.ofMillis(100)) { listed(2) == pids.reversed() }
        // After the switch, the hot tab's list is unchanged.
        assertEquals("the hot tab keeps the hot posts", hot, listed(1))
    }
}
