/*
 * Robolectric tests of ItemDetailActivity on a fixed 360×720 dp xhdpi screen, reached as a user
 * would reach it. `open()` starts the 0xcoll2 collection page, moves its pager to the item list,
 * and clicks the row for item 0xcoll2-3. The clicked row's holder is kept in `row`, so the like
 * test can see the list's copy of the item change. Some cases edit the item's JSON in
 * `StubApi.server.state` before opening, to give it a photo or properties.
 */
package com.live.voicebar.ui.item

import android.app.Application
import android.view.View
import android.widget.TextView
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.ui.collection.CollectionDetailActivity
import com.live.voicebar.ui.collection.CollectionItemListFragment
import com.live.voicebar.ui.media.MediaActivity
import com.live.voicebar.ui.tabs.nft.tapOnAndOff
import com.live.voicebar.ui.tabs.nft.waitFor
import com.norlavio.mojito.R
import org.junit.Assert.assertEquals
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.CollectionPagerAdapter

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class], qualifiers = "w360dp-h720dp-xhdpi")
class ItemDetailScreenTest {
    /**
     * Set only by `open()`; reading it earlier throws.
     */
    private lateinit var row: NftItemViewHolder

    /** The item's screen, opened from its row on its collection's item page. */
    private fun open(app: Application): ItemDetailActivity {
        CollectionDetailActivity.openByCollection(app, Collection(id = "0xcoll2"))
        val coll = Robolectric.buildActivity(CollectionDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { coll.binding.collectionName.text == "Collection 2" }
        // Page index 4 is the item list page, the same index passed to `getFragment` below.
        coll.binding.viewPager.currentItem = 4
        val rows = ((coll.binding.viewPager.adapter as CollectionPagerAdapter).getFragment(4) as CollectionItemListFragment).binding.recycler
        waitFor { rows.childCount == 3 }
        // Every row is cast to `NftItemViewHolder`, so a row of another type would fail the case.
        row = (0 until rows.childCount).map { rows.getChildViewHolder(rows.getChildAt(it)) as NftItemViewHolder }.single { it.data.id == "0xcoll2-3" }
        row.binding.root.performClick()
        val screen = Robolectric.buildActivity(ItemDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { screen.findViewById<TextView>(R.id.collectionName).text.isNotEmpty() }
        return screen
    }

    @Test
    fun aListedItemOpensWithItsCollectionAndPrice() {
        val screen = open(AppHost.start())
        assertEquals("Collection 2", screen.findViewById<TextView>(R.id.collectionName).text.toString())
        assertEquals("3", screen.findViewById<TextView>(R.id.itemName).text.toString())
        // The price is shown with three decimals.
        assertEquals("0.230", screen.findViewById<TextView>(R.id.priceText).text.toString())
    }

    @Test
    fun aLikeIsKeptByTheServerAndReachesTheCollectionsListAndASecondTapTakesItBack() {
        val (app, mid) = AppHost.signedIn()
        val like = open(app).findViewById<View>(R.id.likeIcon)
        // `liked` must be [true, false]: the check holds after the first tap on like and not after
        // the second.
        val liked = tapOnAndOff(like) {
            // The check needs the server's like pair first. Only when that holds does it wait up
            // to 3 s for the list row to show liked with a count of 1.
            synchronized(StubApi.server.state) { StubApi.server.state.itemLikes.contains(mid to "0xcoll2-3") } &&
                AppHost.waitFor(timeoutMs = 3000) { row.data.likeStatus to row.data.likeCount == 1 to 1L }
        }
        assertEquals(listOf(true, false), liked)
    }

    @Test
    fun theItemImageOpensInTheViewer() {
        val app = AppHost.start()
        val image = JSONObject().put("origin", JSONObject().put("url", "https://img.example/3.png"))
        // The item is given an image photo under the state's lock before the screen opens, so the
        // screen loads with it.
        synchronized(StubApi.server.state) { StubApi.server.state.items.getValue("0xcoll2-3").put("photo", JSONObject().put("type", "image").put("image", image)) }
        open(app).findViewById<View>(R.id.headerIcon).performClick()
        val viewer = Robolectric.buildActivity(MediaActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(listOf("https://img.example/3.png"), viewer.mediaList.map { it.image?.origin?.url })
    }

    @Test
    fun thePropertiesOpenOnTheirTapAndBackReturnsToTheCollection() {
        val app = AppHost.start()
        val props = org.json.JSONArray().put(JSONObject().put("key", "Eyes").put("value", "Laser").put("attribute", "3%"))
        synchronized(StubApi.server.state) { StubApi.server.state.items.getValue("0xcoll2-3").put("properties", props) }
        val screen = open(app)
        val list = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.propertiesList)
        // The properties list stays hidden until its expand icon is tapped.
        assertEquals(false, list.isShown)
        AppHost.tap(screen.findViewById(R.id.propertiesExpandIcon))
        waitFor { list.isShown && list.childCount == 1 }
        assertEquals("Eyes", list.getChildAt(0).findViewById<TextView>(R.id.key).text.toString())
        shadowOf(screen).setIsTaskRoot(false) // started by the collection's page, as the app starts it
        AppHost.tap(screen.findViewById(R.id.backIcon))
        // With the screen no longer the task root, the back tap finishes it.
        assertEquals(true, screen.isFinishing)
    }
}
