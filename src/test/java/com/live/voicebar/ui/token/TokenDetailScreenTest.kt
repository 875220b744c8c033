package com.live.voicebar.ui.token

import android.app.Application
import android.content.Intent
import android.net.Uri
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.repository.PublishRepository
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.tabs.nft.tapOnAndOff
import com.live.voicebar.ui.tabs.nft.waitFor
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class TokenDetailScreenTest {
    private fun openTheLink(app: Application): TokenDetailActivity {
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("bitea://token?tid=tk2"))).setup()
        // nextStartedActivity takes the intent that MainActivity fired for the link.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(TokenDetailActivity::class.java.name, opened.component?.className)
        val screen = Robolectric.buildActivity(TokenDetailActivity::class.java, opened).setup().get()
        // A non-empty price text shows that the token's data has been bound.
        waitFor { !screen.binding.tokenPrice.text.isNullOrEmpty() }
        return screen
    }

    @Test
    fun aTokenLinkShowsTheToken() {
        val screen = openTheLink(AppHost.start())
        assertEquals("TK2", screen.binding.tokenSymbol.text.toString())
        assertEquals("3.0", screen.binding.tokenPrice.text.toString())
    }

    @Test
    fun theStarFollowsTheTokenOnTheServerAndASecondTapUnfollows() {
        val (app, mid) = AppHost.signedIn()
        val star = openTheLink(app).binding.tokenFavor
        // tapOnAndOff taps the star and then taps it again. After each tap it records whether the
        // server holds the (member, "tk2") follow pair, read under the state lock.
        val followed = tapOnAndOff(star, AppHost::tap) { synchronized(StubApi.server.state) { StubApi.server.state.tokenFollows.contains(mid to "tk2") } }
        // true after the first tap (followed), false after the second (unfollowed).
        assertEquals(listOf(true, false), followed)
    }

    @Test
    fun aTokensPostsLoadEachNextPageAsTheUserPullsUp() {
        val app = AppHost.start()
        runBlocking {
            // The 45 posts are created as another member, and the session returns to a guest
            // before the screen opens.
            StubApi.otherMember()
            repeat(45) { PublishRepository().createPost(null, "TK2 post $it", null, null, 0, null, emptyList()) }
            StubApi.guest()
        }
        val screen = openTheLink(app)
        val page = { screen.supportFragmentManager.fragments.filterIsInstance<TokenPostFragment>().firstOrNull { it.isResumed } }
        val listed = { page()?.getAdapter()?.allItems()?.filterIsInstance<Post>()?.size ?: 0 }
        // Pages hold 20 posts, so the first page lists 20 of the 45.
        AppHost.waitFor("the first page is listed", step = Duration.ofMillis(100)) { listed() == 20 }
        // the header is dragged away first, so that the list fills the screen
        AppHost.pullUp(screen.binding.appBar)
        // Each pull-up must bring the next page: 20, then 40, then the last 5 for 45.
        AppHost.pageThrough(listOf(20, 40, 45), listed) { page()!!.binding.recycler }
    }
}
