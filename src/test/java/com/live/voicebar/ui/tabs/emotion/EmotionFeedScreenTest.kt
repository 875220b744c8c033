/*
 * Exercises MainActivity's emotion tab against StubApi under Robolectric. It covers the
 * recommended page (EmotionIndexFragment, called New by the helpers) and the followed page
 * (EmotionFollowFragment), following an author from a row, publishing from the tab's Post button,
 * the refresh header's layout and RecViewModel paging. Posts are seeded either through the app's
 * own repositories, between StubApi member calls, or through StubApi.otherDevice with another
 * account's token. newOf opens the tab and waits until New has settled, publishFromNew builds on
 * it to reach PublishActivity, and shownRows reads the visible rows of New in adapter order.
 */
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
import com.live.voicebar.api.model.OnPageLoadListener
import com.live.voicebar.storage.AppDatabase
import com.live.voicebar.ui.tabs.home.model.PostCacheRepository
import com.live.voicebar.ui.tabs.home.model.PostReviewRepository
import com.live.voicebar.ui.tabs.home.model.RecViewModel
import com.live.voicebar.ui.feed.holder.PostViewHolder
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.publish.AlbumResultCallback
import com.live.voicebar.ui.publish.PublishActivity
import com.live.voicebar.ui.publish.draft.holder.DraftHolder
import com.mitalin.album.AlbumFile
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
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
        // Post a is made after author = StubApi.otherMember(), post b after a second otherMember()
        // call, and the follow of author.id after StubApi.guest(). The pair (a, b) becomes
        // (followed, other).
        val (followed, other) = runBlocking {
            val author = StubApi.otherMember()
            // createEmotionPost returns a nullable result; !! fails the test if publishing gives
            // nothing back.
            val a = PublishRepository().createEmotionPost("", "morning run", null, null)!!.id
            StubApi.otherMember()
            val b = PublishRepository().createEmotionPost("", "rainy night", null, null)!!.id
            StubApi.guest()
            AccountRepository().userFollow(author.id)
            a to b
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        MainActivity.bindingOf(main).tabEmotion.performClick()
        // 500 ms of looper time lets the tab create its child pages before their fragments are
        // looked up by type.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val pages = main.supportFragmentManager.findFragmentByTag("TabEmotion")!!.childFragmentManager
        // These are lambdas rather than values, so each call reads the adapters' current items
        // while they are still loading.
        val recommended = { pages.fragments.filterIsInstance<EmotionIndexFragment>().single().adapter.allItems().filterIsInstance<Post>().map { it.id } }
        val followedOnly = { pages.fragments.filterIsInstance<EmotionFollowFragment>().single().adapter.allItems().filterIsInstance<Post>().map { it.id } }
        AppHost.waitFor(step = Duration.ofMillis(100)) { recommended().containsAll(listOf(followed, other)) }
        // Asserts the waited-for condition again, so the test fails here if the wait ended without
        // it holding.
        assertTrue(recommended().containsAll(listOf(followed, other)))
        val page = pages.fragments.filterIsInstance<EmotionIndexFragment>().single().requireView()
        // The RecyclerView must be exactly as tall as its page, for example 1280 px and 1280 px.
        assertEquals("the list fills its page", page.height, page.findViewById<View>(R.id.index).height)
        AppHost.waitFor(step = Duration.ofMillis(100)) { followed in followedOnly() }
        // Filtering to the two seeded ids ignores any other posts on the follow page. The result
        // must be exactly [followed], so the unfollowed author's post must be absent.
        assertEquals(listOf(followed), followedOnly().filter { it == followed || it == other })
    }

    @Test
    fun followingAnAuthorFromARowMarksTheirOtherPostsFollowed() {
        val (app, me) = AppHost.signedIn()
        val (author, token) = StubApi.account()
        // Two posts by the same author, posted from that author's token. Each id is read from
        // data.post.id in the reply.
        val (first, second) = listOf("first light", "second light").map {
            StubApi.otherDevice(token, "/post/create_emotion", JSONObject().put("content", it)).getJSONObject("data").getJSONObject("post").getLong("id")
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        MainActivity.bindingOf(main).tabEmotion.performClick()
        // idle() runs only the work that is already due and does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle()
        val index = main.supportFragmentManager.findFragmentByTag("TabEmotion")!!.childFragmentManager.fragments.filterIsInstance<EmotionIndexFragment>().single()
        val list = index.requireView().findViewById<RecyclerView>(R.id.index)
        // Searches only the RecyclerView's attached children, so a post is found only while its
        // row is laid out. Otherwise the lambda returns null.
        val row = { pid: Long -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<PostViewHolder>().firstOrNull { it.data.id == pid } }
        waitFor("the author's rows show", Duration.ofMillis(100)) { row(first) != null && row(second) != null }
        // The follow is pressed on the second post's row only.
        row(second)!!.itemView.findViewById<View>(R.id.postHeaderFollow).performClick()
        waitFor("their other row shows them followed", Duration.ofMillis(100)) {
            // Reads the first post's model in the adapter rather than its view: followStatus 1
            // there shows the follow reached the author's other post.
            index.adapter.allItems().filterIsInstance<Post>().single { it.id == first }.member?.followStatus == 1
        }
        // The server must also record that me follows author.
        assertTrue(synchronized(StubApi.server.state) { StubApi.server.state.follows(me, author) })
    }

    /**
     * The feed tab opened on New with another member's post in it, once New's first load and the
     * refresh after it have ended (so no pull of its own brings in what comes later).
     */
    private fun newOf(main: MainActivity): Pair<View, EmotionIndexFragment> {
        // Another account's post ensures New has at least one item, which the wait below needs.
        StubApi.otherDevice(StubApi.account().second, "/post/create_emotion", JSONObject().put("content", "quiet harbour"))
        MainActivity.bindingOf(main).tabEmotion.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val tab = main.supportFragmentManager.findFragmentByTag("TabEmotion")!!
        val new = tab.childFragmentManager.fragments.filterIsInstance<EmotionIndexFragment>().single()
        // Both conditions are needed: items can already be present while a refresh is still
        // running.
        waitFor("New has loaded", Duration.ofMillis(100)) { new.requireView().findViewById<SmartRefreshLayout>(R.id.refresh).state == RefreshState.None && new.adapter.allItems().isNotEmpty() }
        // The tab's root view is returned so callers can find its Post button.
        return tab.requireView() to new
    }

    /** A signed-in member's publish page, opened by the feed tab's Post button, with New as [newOf] leaves it. */
    private fun publishFromNew(): Triple<App, EmotionIndexFragment, PublishActivity> {
        val (app, _) = AppHost.signedIn()
        val (tab, new) = newOf(Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get())
        AppHost.tap(tab.findViewById(R.id.publishImageView))
        // startedScreen gives the PublishActivity instance that the tap started.
        return Triple(app, new, AppHost.startedScreen(app, PublishActivity::class.java).get())
    }

    /** The holders of the rows New shows, from its top. */
    private fun shownRows(new: EmotionIndexFragment) = new.requireView().findViewById<RecyclerView>(R.id.index).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.filter { it.bottom > 0 && it.top < list.height }.map { list.getChildViewHolder(it) }.sortedBy { it.bindingAdapterPosition }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    fun aPostFromTheFeedTabsPostButtonStandsAtTheTopOfNewWithNoPull() {
        val (_, new, publish) = publishFromNew()
        publish.binding.publishEdit.setText("my first record")
        AppHost.tap(publish.binding.publishPost)
        // Draft rows at the top are skipped. The first non-draft visible row must be a
        // PostViewHolder with the new text, with no pull-to-refresh performed.
        waitFor("it stands at the top of New, below no row but other drafts'", Duration.ofMillis(100)) {
            (shownRows(new).firstOrNull { it !is DraftHolder } as? PostViewHolder)?.data?.content == "my first record"
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    fun aFailedSendLeavesItsRowWithRetryAtTheTopOfNew() {
        val (app, new, publish) = publishFromNew()
        publish.binding.publishEdit.setText("lost photo")
        val photo = AppHost.photo(app, "lost.png")
        AlbumResultCallback(publish).onResult(arrayListOf(AlbumFile(path = photo.path, rawMimeType = "image/png", width = 40, height = 30)))
        // The picked photo's file is deleted before Post is tapped, and the test expects this send
        // to end in a retry row.
        photo.delete()
        AppHost.tap(publish.binding.publishPost)
        waitFor("its row with Retry stands at the top of New", Duration.ofMillis(100)) {
            // The top visible row must be a DraftHolder at adapter position 0 whose draftRetry
            // view is shown. A missing draftRetry view counts as not shown.
            shownRows(new).firstOrNull()?.let { it is DraftHolder && it.bindingAdapterPosition == 0 && it.itemView.findViewById<View>(R.id.draftRetry)?.isShown == true } == true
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
        // The header is checked only once the refresh is at rest (RefreshState.None) and a row is
        // laid out.
        waitFor("a row shows and the refresh is at rest", Duration.ofMillis(100)) { list.childCount > 0 && page.findViewById<SmartRefreshLayout>(R.id.refresh).state == RefreshState.None }
        val words = Rect()
        // The first attached row's visible rectangle, in window coordinates.
        val row = Rect().also { list.getChildAt(0).getGlobalVisibleRect(it) }
        // getGlobalVisibleRect returns false when titleText is not visible at all, and that case
        // passes. Otherwise its rectangle must not intersect the first row's.
        assertFalse("the header's words lie over the first row", page.findViewById<View>(R.id.titleText).getGlobalVisibleRect(words) && Rect.intersects(words, row))
    }

    @Test
    fun theRecommendedFeedsNextPageGoesOnFromItsFirst() {
        AppHost.start()
        val (_, token) = StubApi.account()
        // Makes 25 posts through /post/create and keeps each id from data.id.
        val made = (1..25).map { StubApi.otherDevice(token, "/post/create", JSONObject().put("content", "walk $it")).getJSONObject("data").getLong("id") }
        val pages = mutableListOf<List<Long>>()
        // onFailed rethrows, so a failed page surfaces as an exception. onSuccess records the Post
        // ids of each page as one entry in pages.
        val listener = object : OnPageLoadListener<Any> {
            override suspend fun onFailed(throwable: Throwable) = throw throwable
            override suspend fun onSuccess(list: List<Any>, append: Boolean, position: Int, total: Long) { pages += list.filterIsInstance<Post>().map { it.id } }
        }
        // The model uses real repositories, with the cache backed by the app database's feedDao.
        val model = RecViewModel(PostReviewRepository(), PostCacheRepository(AppDatabase.getDatabase().feedDao()))
        model.loadRemote(listener)
        waitFor("the first page comes", Duration.ofMillis(100)) { pages.size == 1 }
        model.loadMore(listener)
        waitFor("the next page comes", Duration.ofMillis(100)) { pages.size == 2 }
        // Set equality on the union of both pages: together they must hold exactly the 25 made ids
        // and nothing else. If the first page held 20, the next page would have to bring the other
        // 5.
        assertEquals(made.toSet(), pages.flatten().toSet())
    }
}
