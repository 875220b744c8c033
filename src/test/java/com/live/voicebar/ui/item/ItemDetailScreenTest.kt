package com.live.voicebar.ui.item

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.Item
import com.live.voicebar.ui.tabs.nft.tapOnAndOff
import com.live.voicebar.ui.tabs.nft.waitFor
import com.norlavio.mojito.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class ItemDetailScreenTest {
    private fun open(app: Application): ItemDetailActivity {
        val intent = Intent(app, ItemDetailActivity::class.java).putExtra("__intent_data", Item(id = "0xcoll2-3"))
        val screen = Robolectric.buildActivity(ItemDetailActivity::class.java, intent).setup().get()
        waitFor { screen.findViewById<TextView>(R.id.collectionName).text.isNotEmpty() }
        return screen
    }

    @Test
    fun aListedItemOpensWithItsCollectionAndPrice() {
        val screen = open(AppHost.start())
        assertEquals("Collection 2", screen.findViewById<TextView>(R.id.collectionName).text.toString())
        assertEquals("3", screen.findViewById<TextView>(R.id.itemName).text.toString())
        assertEquals("0.230", screen.findViewById<TextView>(R.id.priceText).text.toString())
    }

    @Test
    fun aLikeIsKeptByTheServerAndASecondTapTakesItBack() {
        val (app, mid) = AppHost.signedIn()
        val like = open(app).findViewById<View>(R.id.likeIcon)
        val liked = tapOnAndOff(like) { synchronized(StubApi.server.state) { StubApi.server.state.itemLikes.contains(mid to "0xcoll2-3") } }
        assertEquals(listOf(true, false), liked)
    }
}
