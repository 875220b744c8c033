package com.live.voicebar.ui.collection

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.chart.ScatterChartActivity
import com.live.voicebar.ui.item.NftItemViewHolder
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.tabs.nft.waitFor
import com.live.voicebar.widget.chart.CollectionSalesPeriod
import com.live.voicebar.widget.statelayout.StateLayout
import com.norlavio.mojito.R
import com.scwang.smart.refresh.layout.constant.RefreshState
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.CollectionPagerAdapter

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class], qualifiers = "w360dp-h720dp-xhdpi")
class CollectionDetailTest {
    @Test
    fun aCollectionLinkShowsItsFloorAndItemsAndItsFollowReachesTheServer() {
        val (app, mid) = AppHost.signedIn()
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("bitea://coll?cid=0xcoll2"))).setup()
        val screen = Robolectric.buildActivity(CollectionDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { screen.binding.collectionName.text == "Collection 2" }
        // The floor is shown with three decimals, as 0.200.
        assertEquals("0.200", screen.findViewById<TextView>(R.id.floorView).text.toString())

        // Follow as the page opens: the Items page's search box, once laid out, scrolls the header away.
        AppHost.tap(screen.binding.follow)
        // The label switching to favored means the follow request has returned, so the server's
        // follow set can then be checked for the member and collection pair.
        waitFor { screen.binding.follow.text == screen.getString(R.string.collection_favored) }
        assertEquals(true, synchronized(StubApi.server.state) { StubApi.server.state.collFollows.contains(mid to "0xcoll2") })

        screen.binding.viewPager.currentItem = 4
        val items = (screen.binding.viewPager.adapter as CollectionPagerAdapter).getFragment(4) as CollectionItemListFragment
        val rows = items.binding.recycler
        waitFor { rows.childCount == 3 }
        // Rows are read in their on-screen order, so the three stub items must appear in the order
        // of their numbered ids.
        assertEquals(listOf("0xcoll2-1", "0xcoll2-2", "0xcoll2-3"), (0 until rows.childCount).map { (rows.getChildViewHolder(rows.getChildAt(it)) as NftItemViewHolder).data.id })
    }

    /** The collection's page as its link opens it, once its name shows. */
    private fun collectionPage(cid: String, name: String): CollectionDetailActivity {
        // Unlike the first test, this only starts the app and does not sign in a member.
        val app = AppHost.start()
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("bitea://coll?cid=$cid"))).setup()
        val screen = Robolectric.buildActivity(CollectionDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { screen.binding.collectionName.text == name }
        return screen
    }

    @Test
    fun theVerifiedIconShowsForAVerifiedCollectionAndNotForOneFlaggedAsAFakeAddress() {
        val state = StubApi.server.state
        // put returns the same JSON object, so fake points at the stored collection and the
        // finally block can restore it in place.
        val fake = synchronized(state) { state.collections["0xcoll3"]!!.put("verify_status", 0).put("is_fake_addr", 1) }
        try {
            val screen = collectionPage("0xcoll3", "Collection 3")
            assertEquals(View.GONE, screen.binding.verifiedIcon.visibility)
            Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("bitea://coll?cid=0xcoll2"))).setup()
            val verified = Robolectric.buildActivity(CollectionDetailActivity::class.java, shadowOf(screen.application).nextStartedActivity).setup().get()
            waitFor { verified.binding.collectionName.text == "Collection 2" }
            assertEquals(View.VISIBLE, verified.binding.verifiedIcon.visibility)
        } finally {
            // Puts the collection back as verified with no fake-address flag, so other tests see
            // it that way.
            synchronized(state) { fake.put("verify_status", 1).remove("is_fake_addr") }
        }
    }

    @Test
    fun theChartsScatterButtonOpensThePlotOfTheCollectionsSales() {
        val screen = collectionPage("0xcoll2", "Collection 2")
        AppHost.tap(screen.findViewById(R.id.scatterLayout))
        val chart = Robolectric.buildActivity(ScatterChartActivity::class.java, shadowOf(screen.application).nextStartedActivity).setup().get()
        val state = chart.findViewById<StateLayout>(R.id.stateLayout)
        waitFor { state.status != StateLayout.Status.LOADING }
        assertEquals("Collection 2", chart.findViewById<TextView>(R.id.titleText).text.toString())
        assertEquals(StateLayout.Status.CONTENT, state.status)
    }

    @Test
    fun aChartRangeTappedOnTheCollectionsPageIsTheRangeItShows() {
        val screen = collectionPage("0xcoll2", "Collection 2")
        AppHost.tap(screen.findViewById(R.id.tab7d))
        // Tapping the 7d tab must make D7 the chart's current period.
        assertEquals(CollectionSalesPeriod.D7, screen.binding.collectionChart.getCurrentPeriod())
    }

    @Test
    fun pullingUpTheItemsListingsOrSalesForMoreEndsItsSpinner() {
        val screen = collectionPage("0xcoll2", "Collection 2")
        val pages = screen.binding.viewPager.adapter as CollectionPagerAdapter
        screen.binding.viewPager.currentItem = 4
        val items = pages.getFragment(4) as CollectionItemListFragment
        waitFor { items.binding.recycler.childCount == 3 }
        screen.binding.viewPager.currentItem = 2
        val listing = pages.getFragment(2) as CollectionListingFragment
        waitFor { listing.adapter.itemCount == 3 }
        screen.binding.viewPager.currentItem = 3
        val sales = pages.getFragment(3) as CollectionSaleFragment
        waitFor { sales.adapter.itemCount == 3 }
        // For each tab, autoLoadMore starts a pull. The first wait polls every 50 ms until the
        // state leaves None, and the second polls every 100 ms until it returns, so a spinner that
        // never ends fails the test.
        for ((page, layout) in listOf("items" to items.binding.refreshLayout, "listings" to listing.binding.refreshLayout, "sales" to sales.binding.refreshLayout)) {
            layout.autoLoadMore()
            AppHost.waitFor("the pull asks for more $page", Duration.ofMillis(50)) { layout.state != RefreshState.None }
            AppHost.waitFor("the $page spinner ends", Duration.ofMillis(100)) { layout.state == RefreshState.None }
        }
    }

    @Test
    fun aPullThatFindsTheListingsAndSalesGoneShowsTheirEmptyViews() {
        val screen = collectionPage("0xcoll3", "Collection 3")
        val pages = screen.binding.viewPager.adapter as CollectionPagerAdapter
        val step = Duration.ofMillis(100)
        screen.binding.viewPager.currentItem = 2
        val listing = pages.getFragment(2) as CollectionListingFragment
        AppHost.waitFor("the listings show", step) { listing.adapter.itemCount == 3 }
        screen.binding.viewPager.currentItem = 3
        val sales = pages.getFragment(3) as CollectionSaleFragment
        AppHost.waitFor("the sales show", step) { sales.adapter.itemCount == 3 }

        val state = StubApi.server.state
        // filterValues builds a new map, so sold outlives the removal below and can be put back in
        // finally.
        val sold = synchronized(state) { state.items.filterValues { it.optString("contract_addr") == "0xcoll3" } }
        synchronized(state) { sold.keys.forEach { state.items.remove(it) } }
        try {
            for ((page, rows, layout) in listOf(Triple(2, listing.adapter, listing.binding.stateLayout), Triple(3, sales.adapter, sales.binding.stateLayout))) {
                screen.binding.viewPager.currentItem = page
                // a pull starts only once the last one has ended
                AppHost.waitFor("the last pull ends", step) { screen.binding.refreshLayout.state == RefreshState.None }
                screen.binding.refreshLayout.autoRefresh()
                // The refresh must empty the adapter and switch that page's state layout to EMPTY.
                AppHost.waitFor("page $page is emptied", step) { rows.itemCount == 0 }
                assertEquals("page $page", StateLayout.Status.EMPTY, layout.status)
            }
        } finally {
            synchronized(state) { state.items.putAll(sold) }
        }
    }
}
