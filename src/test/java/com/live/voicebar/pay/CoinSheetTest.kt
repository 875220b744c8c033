/*
 * Drives the wallet purchase flow under Robolectric. A signed-in member opens the profile tab and
 * taps the wallet entry, and the browser page that opens gets a "buyDiamond" call through its
 * JavaScript bridge. The test then runs the main looper and redraws the window until the product
 * list and balance fill in from the stub server's state. Finally it taps the WeChat button and
 * checks two things: the page's callback reports success -1, and the server holds exactly one
 * unpaid order for that member.
 */
package com.live.voicebar.pay

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.webview.BrowserActivity
import com.norlavio.mojito.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWebView
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class CoinSheetTest {

    /**
     * Off-screen canvas that the decor view draws into on each poll, so layout and draw passes run
     * without a real display.
     */
    private val frame = Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888))

    /**
     * Polls what every 16 ms for up to five seconds, moving the main looper ahead by 16 ms and
     * drawing the window each round. It returns the last check, so a timeout shows up as false for
     * assertTrue rather than as an exception.
     */
    private fun Activity.drawUntil(what: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < until) {
            Thread.sleep(16)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            window.decorView.draw(frame)
        }
        return what()
    }

    @Test
    fun aPagesBuyCallListsTheProductsAndAWechatOrderStaysUnpaid() {
        val (app, me) = AppHost.signedIn()
        // Sets the package that WebView reports as current, so the browser screen's WebView code
        // has one to query.
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview"; versionName = "120.0" })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainActivity.bindingOf(main).tabProfile.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.supportFragmentManager.findFragmentByTag("TabProfile")!!.requireView().findViewById<View>(R.id.wallet).performClick()
        val toWallet = shadowOf(app).nextStartedActivity
        assertTrue(toWallet.getStringExtra("url")!!.endsWith("/account/my-wallet/"))
        val page = Robolectric.buildActivity(BrowserActivity::class.java, toWallet).setup().get()
        val web = page.findViewById<ViewGroup>(R.id.webContainer).getChildAt(0) as WebView
        val bridge = shadowOf(web).getJavascriptInterface("_jsbridge")
        // The bridge method is reached by reflection and made accessible, which mimics a page-side
        // call with empty JSON arguments and callback id cb1.
        bridge.javaClass.getMethod("call", String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(bridge, "buyDiamond", "{}", "cb1")

        val products = page.findViewById<RecyclerView>(R.id.rvProducts)
        val state = StubApi.server.state
        // At most six products are shown: with ten stub products the wait is for 6 rows, with four
        // it is for 4.
        assertTrue(page.drawUntil { products.adapter?.itemCount == minOf(6, state.products.size) })
        assertEquals(state.accounts[me]!!.coins.toString(), page.findViewById<TextView>(R.id.tvBalance).text.toString())

        page.findViewById<View>(R.id.btnWechat).performClick()
        assertTrue(page.drawUntil { shadowOf(web).lastEvaluatedJavascript.orEmpty().contains("\"success\":-1") })
        // single throws unless exactly one order belongs to this member, so a repeated order
        // request would fail here.
        val order = state.orders.values.single { it.mid == me }
        assertEquals("wxpay" to state.products.first().optString("id"), order.payType to order.product.optString("id"))
        assertFalse(order.paid)
    }
}
