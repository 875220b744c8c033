package com.live.voicebar.ui.item

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.live.voicebar.AppHost
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.Item
import com.norlavio.mojito.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class ItemDetailScreenTest {
    @Test
    fun aListedItemOpensWithItsCollectionAndPrice() {
        val app = AppHost.start()
        val intent = Intent(app, ItemDetailActivity::class.java).putExtra("__intent_data", Item(id = "0xcoll2-3"))
        val screen = Robolectric.buildActivity(ItemDetailActivity::class.java, intent).setup().get()
        val collection = screen.findViewById<TextView>(R.id.collectionName)
        val until = System.currentTimeMillis() + 5000
        while (collection.text.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("Collection 2", collection.text.toString())
        assertEquals("3", screen.findViewById<TextView>(R.id.itemName).text.toString())
        assertEquals("0.230", screen.findViewById<TextView>(R.id.priceText).text.toString())
    }
}
