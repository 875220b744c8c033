package com.live.voicebar.ui.tabs.nft

import com.live.voicebar.AppHost
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.tabs.nft.follow.FollowTokenFragment
import com.live.voicebar.ui.tabs.nft.follow.NftFollowFragment
import com.live.voicebar.ui.token.model.TokenRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
        runBlocking { TokenRepository().tokenFollow("tk2") }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tab = TabCollectionFragment()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        waitFor { tab.pagerAdapter?.fragmentAt(0)?.isResumed == true }
        val follow = (tab.pagerAdapter!!.fragmentAt(0) as NftFollowFragment).childFragmentManager.fragments.filterIsInstance<FollowTokenFragment>().single()
        waitFor { !follow.adapter.g0() }
        assertEquals(listOf("TK2"), follow.adapter.X().map { (it as BitToken).symbol })
        waitFor { follow.binding.followList.childCount == 1 }
        val row = follow.binding.followList.run { getChildViewHolder(getChildAt(0)) as BitTokenViewHolder }
        assertEquals("Volume: 2000", row.binding.tokenVolume.text.toString())

        tab.binding.viewPager.currentItem = 1
        val hot = tab.pagerAdapter!!.fragmentAt(1) as HotCollectionFragment
        waitFor { !hot.adapter.g0() }
        assertEquals(listOf("Collection 1", "Collection 2", "Collection 3"), hot.adapter.X().map { (it as Collection).name })
    }
}
