package com.live.voicebar.ui.token

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.live.voicebar.AppHost
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.main.MainActivity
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
    @Test
    fun aTokenLinkShowsTheToken() {
        val app = AppHost.start()
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("bitea://token?tid=tk2"))).setup()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(TokenDetailActivity::class.java.name, opened.component?.className)
        val screen = Robolectric.buildActivity(TokenDetailActivity::class.java, opened).setup().get()
        val until = System.currentTimeMillis() + 5000
        while (screen.binding.tokenPrice.text.isNullOrEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("TK2", screen.binding.tokenSymbol.text.toString())
        assertEquals("3.0", screen.binding.tokenPrice.text.toString())
    }
}
