/*
 * Robolectric tests of the post detail page, opened the way a link opens it. A stub server is
 * seeded with another member's post and review, a guest signs in, the deep link is dispatched from
 * MainActivity, and the recorded PostDetailActivity start is built by hand. `rows()` forces the
 * list to lay out over a 1920-pixel square so its view holders can be read. `reach()` lays the
 * list out again and scrolls a view into sight before `AppHost.tap`, and `reviewRows()` reads the
 * top-level review texts. Each case acts on the page, then checks the screen and
 * `StubApi.server.state`, which is always read under its own monitor.
 */
package com.live.voicebar.ui.detail

import android.content.Intent
import android.net.Uri
import android.view.View
import com.live.voicebar.AppHost
import com.live.voicebar.BiTeaDeepLink
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.AuthType
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.repository.PublishRepository
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.detail.holder.ReviewCardViewHolder
import com.live.voicebar.ui.detail.holder.SubReviewHolder
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.member.detailv5.MemberDetailV5Activity
import com.live.voicebar.ui.tabs.home.model.PostReviewRepository
import com.live.voicebar.widget.expand.ExpandableTextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.coroutines.runBlocking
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
class PostDetailScreenTest {
    private fun PostDetailActivity.rows(): List<RecyclerView.ViewHolder> {
        // EXACTLY 1920 on both axes, so the list binds as many rows as fit in 1920 px whatever the
        // window size. Rows past that height are not in the returned list.
        val spec = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        binding.recycler.measure(spec, spec)
        binding.recycler.layout(0, 0, 1920, 1920)
        return (0 until binding.recycler.childCount).map { binding.recycler.getChildViewHolder(binding.recycler.getChildAt(it)) }
    }

    /** [v] as a finger reaches it: the page lays its list out again (rows() laid it out over the page) and scrolls [v] into sight. */
    private fun PostDetailActivity.reach(v: View): View {
        binding.recycler.requestLayout()
        // `idle()` runs the layout pass the request queued, so `v` has its final size before its
        // rectangle is asked for.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        v.requestRectangleOnScreen(android.graphics.Rect(0, 0, v.width, v.height), true)
        return v
    }

    /**
     * Only `ReviewCardViewHolder` rows are read, in list order, so replies shown as
     * `SubReviewHolder` rows are left out.
     */
    private fun PostDetailActivity.reviewRows() = rows().filterIsInstance<ReviewCardViewHolder>().map { it.binding.reviewContent.realSequence.toString() }

    /** A post of another member with one review of theirs, opened from its link by a signed-in guest: the screen, the guest's id and the post's. */
    private fun openPostWithAReview(content: String = "first snow"): Triple<PostDetailActivity, Long, Long> {
        val app = AppHost.start()
        val pid = runBlocking {
            // The post and its review are made while another member is signed in, so neither
            // belongs to the guest who signs in next.
            StubApi.otherMember()
            PublishRepository().createEmotionPost("", content, null, null)!!.id.also {
                PostReviewRepository().reviewRecordCreate(it, null, "what a view", emptyList())
            }
        }
        // The guest's token is saved with `AuthType.Phone` so the app takes the guest as signed
        // in. The id comes from the guest entity that `StubApi.guest()` returns.
        val me = runBlocking { StubApi.guest().also { TokenStore.saveTokenSync(it, TokenStore.getToken(), AuthType.Phone, null) } }.id
        return Triple(openLink(app, pid), me, pid)
    }

    /** The post [pid] opened from its link on the main screen, once its reviews show. */
    private fun openLink(app: android.app.Application, pid: Long): PostDetailActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        BiTeaDeepLink.dispatchDeepLink(main, Uri.parse("cheers://post?pid=$pid"))
        // The deep link only records the start, so the detail page is built from that recorded
        // intent.
        val detail = Robolectric.buildActivity(PostDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        AppHost.waitFor(step = Duration.ofMillis(100)) { detail.reviewRows().isNotEmpty() }
        return detail
    }

    @Test
    fun aPostsLinkShowsItsReviewsAndTakesANewOne() {
        val (detail, me, pid) = openPostWithAReview()
        assertEquals(listOf("what a view"), detail.reviewRows())
        val screen = detail.window.decorView
        // The refresh layout must be taller than half the decor view.
        assertTrue("the post and its reviews take the screen", detail.binding.refreshLayout.height > screen.height / 2)
        // Breadth-first walk of the view tree: each sequence element is the list of children of
        // the previous level's ViewGroups. `ifEmpty { null }` ends the sequence after the last
        // level, and `flatten` yields every view. For example: decor, then its children, then its
        // grandchildren, and so on down to the leaves.
        val inputs = { v: View -> generateSequence(listOf(v)) { l -> l.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }.flatten() }
        assertEquals("one input", 1, inputs(screen).count { it is com.live.voicebar.widget.input.BiTeaReviewInputLayout && it.isShown })

        val input = detail.binding.inputLayout.getInputBinding()
        input.inputEdit.setText("lovely")
        input.sendButton.performClick()
        val state = StubApi.server.state
        AppHost.waitFor(step = Duration.ofMillis(100)) { detail.reviewRows().size == 2 }
        // Only the guest's own reviews on this post are read, so the seeded review by the other
        // member is not counted.
        assertEquals(listOf("lovely"), synchronized(state) { state.reviews.values.filter { it.pid == pid && it.mid == me }.map { it.content } })
        assertEquals(setOf("what a view", "lovely"), detail.reviewRows().toSet())

        val like = detail.binding.postLayout.postOperation.binding
        like.postLikeLayout.performClick()
        // The wait needs both the server's like and the like button enabled again, so the count
        // and icon below are read after the page has handled the reply.
        AppHost.waitFor(step = Duration.ofMillis(100)) { like.postLikeLayout.isEnabled && synchronized(state) { me in state.posts.getValue(pid).likes } }
        assertEquals(setOf(me), synchronized(state) { state.posts.getValue(pid).likes.toSet() })
        assertEquals("1", like.postLikeCount.text.toString())
        assertTrue(like.postLikeIcon.isSelected)
    }

    @Test
    fun deletingMyReviewFromItsSheet() {
        val (detail, me, _) = openPostWithAReview()
        val input = detail.binding.inputLayout.getInputBinding()
        input.inputEdit.setText("too hasty")
        input.sendButton.performClick()
        AppHost.waitFor(step = Duration.ofMillis(100)) { "too hasty" in detail.reviewRows() }
        // A long press on the guest's own row opens the review sheet, and `idle()` lets its
        // fragment transaction run.
        detail.rows().filterIsInstance<ReviewCardViewHolder>().single { it.binding.reviewContent.realSequence.toString() == "too hasty" }.binding.root.performLongClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val sheet = detail.supportFragmentManager.findFragmentByTag("ReviewSheet") as ReviewSheet
        val delete = sheet.binding.deleteLayout
        assertEquals("Delete", (delete.getChildAt(0) as android.widget.TextView).text.toString())
        delete.performClick()
        val state = StubApi.server.state
        // The server marks the review as deleted rather than dropping it, so the wait needs that
        // flag and the row's removal from the page.
        AppHost.waitFor(step = Duration.ofMillis(100)) { synchronized(state) { state.reviews.values.any { it.mid == me && it.deleted } } && "too hasty" !in detail.reviewRows() }
        assertEquals(listOf("too hasty"), synchronized(state) { state.reviews.values.filter { it.mid == me && it.deleted }.map { it.content } })
    }

    @Test
    fun thePostsAuthorPinsAReviewFromItsSheet() {
        val app = AppHost.start()
        // Here the guest signs in before the post is created, so the guest is the post's author.
        runBlocking { StubApi.guest().also { TokenStore.saveTokenSync(it, TokenStore.getToken(), AuthType.Phone, null) } }
        val pid = runBlocking { PublishRepository().createEmotionPost("", "my walk", null, null)!!.id }
        // The review reaches the server through `StubApi.otherDevice` rather than through the app,
        // so the app only sees it when the page loads.
        StubApi.otherDevice(StubApi.account().second, "/review/post_review_v2", org.json.JSONObject().put("pid", pid).put("review", "what a view"))
        val detail = openLink(app, pid)
        detail.rows().filterIsInstance<ReviewCardViewHolder>().single().binding.root.performLongClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val pin = (detail.supportFragmentManager.findFragmentByTag("ReviewSheet") as ReviewSheet).binding.topReviewLayout
        assertTrue("the author is offered the pin", pin.isShown)
        pin.performClick()
        val state = StubApi.server.state
        // `single` also checks that the post still has exactly one review once it is pinned.
        AppHost.waitFor("the review is pinned", Duration.ofMillis(100)) { synchronized(state) { state.reviews.values.single { it.pid == pid }.top } }
    }

    @Test
    fun tappingAReviewRepliesToItUnderneath() {
        val (detail, me, pid) = openPostWithAReview()
        val review = detail.rows().filterIsInstance<ReviewCardViewHolder>().single()
        // Tapping the review row makes the next send a reply to it.
        AppHost.tap(detail.reach(review.binding.root))
        val input = detail.binding.inputLayout.getInputBinding()
        input.inputEdit.setText("thank you")
        AppHost.tap(input.sendButton)
        AppHost.waitFor(step = Duration.ofMillis(100)) { detail.rows().any { it is SubReviewHolder } }

        val state = StubApi.server.state
        // The reply's parent must be the tapped review's id.
        assertEquals(listOf("thank you" to review.data.id), synchronized(state) { state.reviews.values.filter { it.pid == pid && it.mid == me }.map { it.content to it.parent } })
        // `endsWith` allows for anything the reply row shows before the reply's own words.
        assertTrue(detail.rows().filterIsInstance<SubReviewHolder>().single().binding.reviewContent.realSequence.endsWith("thank you"))
    }

    @Test
    fun aLongPostOpensWholeWithItsCollapseToggleWhichFoldsIt() {
        // Thirty newline-separated lines make the post long enough to be folded.
        val (detail, _, _) = openPostWithAReview((1..30).joinToString("\n") { "line $it of a long post" })
        val post = detail.binding.postLayout.postContent.findViewById<ExpandableTextView>(com.norlavio.mojito.R.id.postExpand)
        AppHost.waitFor("the whole post shows with its collapse toggle", Duration.ofMillis(100)) { post.unExpandToggleView.visibility == View.VISIBLE }
        AppHost.tap(detail.reach(post.unExpandToggleView))
        AppHost.waitFor("the toggle folds the post", Duration.ofMillis(100)) { post.expandToggleView.visibility == View.VISIBLE }
    }

    @Test
    fun pullingUpForMoreReviewsEndsItsSpinner() {
        val (detail, _, _) = openPostWithAReview()
        AppHost.tap(detail.reach(detail.binding.sortText))
        val refresh = detail.binding.refreshLayout
        // `autoLoadMore()` is polled until it returns true, meaning the load-more has started.
        AppHost.waitFor("the list takes a pull for more", Duration.ofMillis(100)) { refresh.autoLoadMore() }
        assertTrue("more is loading", refresh.state != RefreshState.None)
        AppHost.waitFor("the spinner under the list stops", Duration.ofMillis(100)) { refresh.state == RefreshState.None }
    }

    @Test
    fun thePostPagesCloseTakesAFingersTap() {
        val (detail, _, _) = openPostWithAReview()
        AppHost.tap(detail.binding.close)
        // The close tap finishes the page at once, with no wait.
        assertTrue("the post page closes", detail.isFinishing)
    }

    @Test
    fun aWrittenReviewIsSentByAFingersTapOnSend() {
        val (detail, me, pid) = openPostWithAReview()
        val input = detail.binding.inputLayout.getInputBinding()
        // The edit box gets focus and the looper runs idle before the tap, as happens when a
        // person types.
        input.inputEdit.requestFocus()
        input.inputEdit.setText("by hand")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        AppHost.tap(input.sendButton)
        val state = StubApi.server.state
        // the page shows the review: the server's reply is handled before the case ends
        AppHost.waitFor(step = Duration.ofMillis(100)) { "by hand" in detail.reviewRows() }
        assertEquals(listOf("by hand"), synchronized(state) { state.reviews.values.filter { it.pid == pid && it.mid == me }.map { it.content } })
    }

    @Test
    fun myLikeListsMeFirstOnThePostsPageWithMyPictureAndMyAvatarOpensMyPage() {
        val (detail, me, pid) = openPostWithAReview()
        // Eight likes come from other accounts; with the guest's like the post has nine.
        repeat(8) { StubApi.otherDevice(StubApi.account().second, "/record/like", org.json.JSONObject().put("pid", pid)) }
        AppHost.tap(detail.reach(detail.binding.postLayout.postOperation.binding.postLikeLayout))
        val state = StubApi.server.state
        AppHost.waitFor("liked", Duration.ofMillis(100)) { synchronized(state) { me in state.posts.getValue(pid).likes } }
        // my picture, uploaded and made my avatar as profile edit does
        val picture = "img/avatar/me.png"
        // Describes a 4×4 png at `picture`. The reply of `gen_id` gives its id under
        // `data.resinfo` keyed by that path.
        val res = org.json.JSONObject().put("uri", picture).put("restype", "img").put("w", 4).put("h", 4).put("fmt", "png")
        val id = StubApi.otherDevice(TokenStore.getToken(), "/upload/gen_id", org.json.JSONObject().put("res", org.json.JSONArray().put(res)))
            .getJSONObject("data").getJSONObject("resinfo").getJSONObject(picture).getLong("id")
        // The stub serves these bytes for the path, so the avatar has a real image to decode.
        synchronized(state) { state.uploads[picture] = AppHost.photo(detail.application as com.live.voicebar.App, "me.png", 4, 4).readBytes() }
        StubApi.otherDevice(TokenStore.getToken(), "/member/update_profile", org.json.JSONObject().put("avatar", id))

        // A second page from the same intent loads the likes and the new avatar fresh.
        val again = Robolectric.buildActivity(PostDetailActivity::class.java, detail.intent).setup().get()
        val row = again.binding.postLayout.postLikedMember
        val avatars = row.findViewById<android.view.ViewGroup>(com.norlavio.mojito.R.id.memberContainer)
        // The wait ends when the container holds eight avatars, while the count label below
        // reports all nine likers.
        AppHost.waitFor("the likers are listed", Duration.ofMillis(100)) { avatars.childCount == 8 }
        assertEquals("9 点赞", row.findViewById<android.widget.TextView>(com.norlavio.mojito.R.id.likeCountText).text.toString())
        AppHost.waitFor("my avatar shows my picture", Duration.ofMillis(100)) { (avatars.getChildAt(0) as android.widget.ImageView).drawable is android.graphics.drawable.BitmapDrawable }
        AppHost.tap(again.reach(avatars.getChildAt(0)))
        val page = shadowOf(again.application).nextStartedActivity
        assertEquals(MemberDetailV5Activity::class.java.name, page?.component?.className)
        // The guest liked last, so the first avatar must open the guest's own member page.
        assertEquals("the latest liker comes first", me, page.getParcelableExtra<Member>("__intent_data")!!.id)
    }

    @Test
    fun aReplyToMyReplyIsSentByFingerAndListedAfterReopening() {
        val (detail, _, _) = openPostWithAReview()
        val replies = { a: PostDetailActivity -> a.rows().filterIsInstance<SubReviewHolder>() }
        val input = detail.binding.inputLayout.getInputBinding()
        // Each pair is a row finder and a reply text: first a reply to the review card, then a
        // reply to that reply. The finders are lambdas so they read the rows present at each turn.
        for ((row, text) in listOf({ detail.rows().filterIsInstance<ReviewCardViewHolder>().single() } to "thank you", { replies(detail).single() } to "and more")) {
            AppHost.tap(detail.reach(row().itemView))
            input.inputEdit.setText(text)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // a finger's pace: Send drops a second tap within 500 ms
            AppHost.tap(input.sendButton)
            AppHost.waitFor("'$text' is sent by a tap on Send", Duration.ofMillis(100)) { replies(detail).any { it.binding.reviewContent.realSequence.endsWith(text) } }
        }
        val again = Robolectric.buildActivity(PostDetailActivity::class.java, detail.intent).setup().get()
        AppHost.waitFor("the page shows again", Duration.ofMillis(100)) { again.reviewRows().isNotEmpty() }
        AppHost.tap(again.reach(again.binding.sortText))
        // After reopening, the second-level reply must be listed again once the sort control has
        // been tapped.
        AppHost.waitFor("the reply to a reply is listed again", Duration.ofMillis(100)) { replies(again).any { it.binding.reviewContent.realSequence.endsWith("and more") } }
    }
}
