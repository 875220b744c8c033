/*
 * Drives the NFT tab inside a Robolectric MainActivity against the stub API server. Each test adds
 * a TabCollectionFragment to the activity's content view and waits until the pager's first page is
 * resumed. It then reads the page adapters and RecyclerView rows. The first test follows "tk2"
 * through TokenRepository before the screen exists, then checks both the follow page and the hot
 * page. The other tests reach the hot page through hotPage and pull up at the list's end. One test
 * adds twenty collections to the shared server state and removes them again in a finally block, so
 * the other tests see only the three default collections.
 */
package com.live.voicebar.ui.tabs.nft

import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.tabs.nft.follow.FollowTokenFragment
import com.live.voicebar.ui.tabs.nft.follow.NftFollowFragment
import com.live.voicebar.ui.token.model.TokenRepository
import com.scwang.smart.refresh.layout.constant.RefreshState
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class NftTabTest {
    @Test
    fun theTabOpensOnFollowedTokensAndItsHotPageListsCollections() {
        AppHost.start()
        // The follow is made before the activity is built, so the follow page's first load can
        // already list TK2.
        runBlocking { TokenRepository().tokenFollow("tk2") }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tab = TabCollectionFragment()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // The pager builds its pages after the commit. Waiting until page 0 is resumed lets the
        // next line look up its child fragments.
        waitFor { tab.pagerAdapter?.fragmentAt(0)?.isResumed == true }
        // single() fails the test unless exactly one FollowTokenFragment is attached to the follow
        // page.
        val follow = (tab.pagerAdapter!!.fragmentAt(0) as NftFollowFragment).childFragmentManager.fragments.filterIsInstance<FollowTokenFragment>().single()
        waitFor { !follow.adapter.isEmpty() }
        // The followed id is "tk2", but the listed token's symbol reads "TK2".
        assertEquals(listOf("TK2"), follow.adapter.allItems().map { (it as BitToken).symbol })
        // Waiting for one laid-out child ensures getChildAt(0) returns the TK2 row and not null.
        waitFor { follow.binding.followList.childCount == 1 }
        val row = follow.binding.followList.run { getChildViewHolder(getChildAt(0)) as BitTokenViewHolder }
        assertEquals("Volume: 2000", row.binding.tokenVolume.text.toString())

        // Selecting page 1 makes the pager create the hot page, which the cast on the next line
        // expects.
        tab.binding.viewPager.currentItem = 1
        val hot = tab.pagerAdapter!!.fragmentAt(1) as HotCollectionFragment
        waitFor { !hot.adapter.isEmpty() }
        assertEquals(listOf("Collection 1", "Collection 2", "Collection 3"), hot.adapter.allItems().map { (it as Collection).name })
    }

    private fun hotPage(): HotCollectionFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tab = TabCollectionFragment()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        waitFor { tab.pagerAdapter?.fragmentAt(0)?.isResumed == true }
        // smoothScroll false jumps straight to the hot page, so no scroll animation has to run
        // before fragmentAt(1) is read.
        tab.binding.viewPager.setCurrentItem(1, false)
        return tab.pagerAdapter!!.fragmentAt(1) as HotCollectionFragment
    }

    @Test
    fun theHotPagesNextPageComesBelowTheFirst() {
        AppHost.start()
        // collections is the server's live map, so the writes below and the removal in finally
        // take the lock on the server state.
        val collections = StubApi.server.state.collections
        // The ids run from 0xcoll4 to 0xcoll23: twenty extra collections on top of the default
        // three, 23 in all.
        val added = (4..23).map { "0xcoll$it" }
        synchronized(StubApi.server.state) {
            // Each entry is a copy of 0xcoll1's JSON with a new id and name. drop(6) strips
            // "0xcoll", so "0xcoll4" is named "Collection 4".
            added.forEach { collections[it] = JSONObject(collections["0xcoll1"].toString()).put("id", it).put("name", "Collection ${it.drop(6)}") }
        }
        try {
            val hot = hotPage()
            // With 23 collections and pages of 20, the first page holds 20.
            AppHost.waitFor("the first page is listed", Duration.ofMillis(100)) { hot.adapter.itemCount == 20 }
            // Position 19 is the last item of the first page, so the pull-up below starts at the
            // list's end.
            hot.binding.followList.scrollToPosition(19)
            AppHost.pullUp(hot.binding.followList)
            // The second page brings the remaining 3: 20 + 3 = 23.
            AppHost.waitFor("both pages are listed", Duration.ofMillis(100)) { hot.adapter.itemCount == 23 }
        } finally {
            // The removal runs even when an assertion fails, so the shared state goes back to its
            // three collections.
            synchronized(StubApi.server.state) { added.forEach { collections.remove(it) } }
        }
    }

    @Test
    fun aPullAtTheHotListsEndKeepsItsCollections() {
        AppHost.start()
        val hot = hotPage()
        // With only the default three collections, the first page is the whole list.
        waitFor { hot.adapter.itemCount == 3 }
        AppHost.pullUp(hot.binding.followList)
        // The pull counts as answered once the filter's last request is a load-more rather than a
        // refresh and the refresh layout has returned to its idle None state.
        AppHost.waitFor("the pull at the end is answered", Duration.ofMillis(100)) {
            hot.viewModel.hotFilter.value?.isRefresh == false && hot.binding.refreshLayout.state == RefreshState.None
        }
        // An empty next page must leave the three listed collections in place rather than clearing
        // them.
        assertEquals(listOf("Collection 1", "Collection 2", "Collection 3"), hot.adapter.allItems().map { (it as Collection).name })
    }
}
