package com.live.voicebar.ui.tabs.nft

import android.os.Looper
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.tabs.nft.follow.FollowTokenFragment
import com.live.voicebar.ui.tabs.nft.follow.NftFollowFragment
import com.live.voicebar.ui.token.model.TokenRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class NftTabTest {
    private fun waitFor(cond: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun startAppAndAwaitItsSignIn() {
        val before = synchronized(StubApi.server.state) { StubApi.server.state.tokens.keys.toSet() }
        AppHost.start()
        runBlocking {
            withTimeoutOrNull(5000) {
                while (synchronized(StubApi.server.state) { TokenStore.getToken().let { it in before || it !in StubApi.server.state.tokens } }) delay(20)
            }
        }
    }

    @Test
    fun theTabOpensOnFollowedTokensAndItsHotPageListsCollections() {
        startAppAndAwaitItsSignIn()
        runBlocking { TokenRepository().tokenFollow("tk2") }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tab = TabCollectionFragment()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        waitFor { tab.pagerAdapter?.fragmentAt(0)?.isResumed == true }
        val follow = (tab.pagerAdapter!!.fragmentAt(0) as NftFollowFragment).childFragmentManager.fragments.filterIsInstance<FollowTokenFragment>().single()
        waitFor { !follow.adapter.g0() }
        assertEquals(listOf("TK2"), follow.adapter.X().map { (it as BitToken).symbol })

        tab.binding.viewPager.currentItem = 1
        val hot = tab.pagerAdapter!!.fragmentAt(1) as HotCollectionFragment
        waitFor { !hot.adapter.g0() }
        assertEquals(listOf("Collection 1", "Collection 2", "Collection 3"), hot.adapter.X().map { (it as Collection).name })
    }
}
