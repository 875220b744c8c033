/*
 * Robolectric tests of a post page's more sheet, share sheet and delete. Posts are created through
 * PublishRepository, found again in the recommended feed, and opened the way a feed card opens
 * them. `openPost` makes a post by another member and then signs in a guest. `ownPost` makes one
 * by the signed-in member. Effects are checked in started intents, the clipboard and
 * `StubApi.server.state`, read under its lock.
 */
package com.live.voicebar.ui.share

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import com.live.voicebar.App
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.AuthType
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.repository.PublishRepository
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.detail.PostDetailActivity
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.tabs.home.model.PostReviewRepository
import com.live.voicebar.ui.webview.BrowserActivity
import com.norlavio.mojito.R
import kotlinx.coroutines.runBlocking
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class ShareAndReportTest {
    /**
     * Creates a guest on the stub server and saves it, together with the current token, as a phone
     * login.
     */
    private fun signIn() = runBlocking { StubApi.guest().also { TokenStore.saveTokenSync(it, TokenStore.getToken(), AuthType.Phone, null) } }

    /**
     * Moves the main looper 600 ms forward, so sheets and the work they start have run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /** The post's screen, opened as a feed card opens it, once it shows [post]. */
    private fun detailOf(app: App, post: Post): PostDetailActivity {
        // MainActivity is built first, because `openByPost` starts the post page from it. The page
        // is then built from the intent that the app recorded.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        PostDetailActivity.openByPost(main, post)
        val detail = Robolectric.buildActivity(PostDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Waits until the page's view model holds this exact post.
        AppHost.waitFor("the post shows") { detail.postViewModel.post?.id == post.id }
        return detail
    }

    private fun openPost(): Pair<PostDetailActivity, Post> {
        val app = AppHost.start()
        // The post is created while the other member is in use, and `signIn()` then switches to a
        // guest, so the post opened is not the viewer's own.
        val pid = runBlocking { StubApi.otherMember(); PublishRepository().createEmotionPost("", "harbour at dawn", null, null)!!.id }
        signIn()
        // The Post is taken from the recommended feed, which must contain exactly one entry with
        // this id.
        val post = runBlocking { PostReviewRepository().recEmotionIndex(null).list!!.single { it.id == pid } }
        return detailOf(app, post) to post
    }

    /** A post of the signed-in member's own, open on its page, with the member's id. */
    private fun ownPost(words: String): Triple<PostDetailActivity, Post, Long> {
        // The post is created while the member from `signedIn()` is in use, so it belongs to
        // `mid`.
        val (app, mid) = AppHost.signedIn()
        val post = runBlocking {
            val pid = PublishRepository().createEmotionPost("", words, null, null)!!.id
            PostReviewRepository().recEmotionIndex(null).list!!.single { it.id == pid }
        }
        return Triple(detailOf(app, post), post, mid)
    }

    /** The sheet that the post page's more button opens. */
    private fun moreSheet(detail: PostDetailActivity): ShareSheet {
        detail.binding.more.performClick()
        idle()
        // The sheet is found by its tag "ShareSheet".
        return detail.supportFragmentManager.findFragmentByTag("ShareSheet") as ShareSheet
    }

    @Test
    fun reportingAPostOpensItsReportPage() {
        val (detail, post) = openPost()
        val sheet = moreSheet(detail)
        sheet.requireView().findViewById<View>(R.id.reportLayout).performClick()
        idle()
        val page = shadowOf(detail.application).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, page.component?.className)
        // The report page URL must end with the report path for this post's type and id.
        assertTrue(page.getStringExtra("url")!!.endsWith("/report/home?type=post&id=${post.id}"))
    }

    @Test
    fun theSheetShowsItsShieldRowAndEachRowsWord() {
        val (detail, _) = openPost()
        val sheet = moreSheet(detail)
        // Returns the first child of a row as a TextView. It returns null if the row is not shown
        // or that child is not a TextView.
        val row = { id: Int -> sheet.requireView().findViewById<android.view.ViewGroup>(id).takeIf { it.isShown }?.getChildAt(0) as? android.widget.TextView }
        assertEquals(sheet.getString(R.string.profile_user_set_shield), row(R.id.shieldLayout)?.text.toString())
        // The report row is checked against fixed English text.
        assertEquals(listOf("Report", sheet.getString(R.string.app_cancel)), listOf(R.id.reportLayout, R.id.cancelLayout).map { row(it)?.text.toString() })
    }

    @Test
    fun sharingAPostCopiesItsLink() {
        val (detail, post) = openPost()
        detail.binding.postLayout.postOperation.binding.postShareCountLayout.performClick()
        idle()
        // The share sheet is tagged with its simple class name.
        val sheet = detail.supportFragmentManager.findFragmentByTag(PostShareSheet::class.simpleName) as PostShareSheet
        sheet.requireView().findViewById<View>(R.id.copyLinkLayout).performClick()
        idle()
        val clip = (detail.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The copied link must end with this post's pid.
        assertTrue(clip.getItemAt(0).text.toString().endsWith("pid=${post.id}"))
    }

    @Test
    fun theOwnerDeletesTheirPostInsteadOfReportingIt() {
        val (detail, post) = ownPost("my own words")
        val sheet = moreSheet(detail)
        // On an own post the report row is gone and the delete row is used.
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.reportLayout).visibility)
        sheet.requireView().findViewById<View>(R.id.deleteLayout).performClick()
        val state = StubApi.server.state
        // Polls the server in 600 ms steps, under its lock, until it marks the post deleted.
        AppHost.waitFor(timeoutMs = 5000, step = Duration.ofMillis(600)) { synchronized(state) { state.posts[post.id]!!.deleted } }
        assertTrue(synchronized(state) { state.posts[post.id]!!.deleted })
    }

    @Test
    fun aDeleteTheServerRefusesLeavesThePostPageOpen() {
        val (detail, post, mid) = ownPost("words I took back")
        val sheet = moreSheet(detail)
        // Deleted already from the member's other phone, so the server refuses this one.
        val state = StubApi.server.state
        // A second token for the same member deletes the post through another device, so the
        // sheet's delete reaches a post the server already removed.
        StubApi.otherDevice(synchronized(state) { state.newToken(mid) }, "/post/delete", JSONObject().put("pid", post.id))
        sheet.requireView().findViewById<View>(R.id.deleteLayout).performClick()
        // The sheet closing shows that the refused delete has been handled.
        AppHost.waitFor("the sheet closes", Duration.ofMillis(600)) { !sheet.isAdded }
        assertFalse("a refused delete closes the post's page as if it were deleted", detail.isFinishing)
    }

    @Test
    fun blockingFromThePostPageShieldsItsAuthor() {
        val (detail, post) = openPost()
        AppHost.tap(moreSheet(detail).requireView().findViewById(R.id.shieldLayout))
        // Blocking asks for confirmation in a dialog before the server is called.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ZYDialog_positive_btn))
        val state = StubApi.server.state
        // The shield is stored as the pair (current member, post author).
        AppHost.waitFor("the author is in my shield list") { synchronized(state) { state.shields.contains(TokenStore.currentMemberUid to post.member!!.id) } }
    }
}
