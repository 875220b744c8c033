package com.live.voicebar.analytics

import android.content.Intent
import com.live.voicebar.AppHost
import com.live.voicebar.SplashActivity
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.main.MainActivity
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import unnamed.StatCache

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class StatSyncTest {
    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun close() = opened.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }

    @Test
    fun aShownScreenIsKeptThenSentInTheNextBatch() {
        val app = AppHost.start()
        val cache = StatCache.instance
        // Keys present before the screens open, so the new view entry is found by difference.
        val kept = cache.keys().toSet()
        opened += Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
        opened += Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // single() requires exactly one new view entry for the main page.
        val view = (cache.keys() - kept).mapNotNull { cache.get(it) as? StatHolder }.single { it.type == "view" && it.curPage == "main" }
        assertEquals("page" to "splash", view.stype to view.fromPage)

        var found: JSONObject? = null
        // Checks once per sync interval, collecting every item of every batch the server received,
        // read under the state's lock, until one carries the view's log_id.
        AppHost.waitFor(step = Duration.ofMillis(StatSync.syncIntervalMs)) {
            found = synchronized(StubApi.server.state) { StubApi.server.state.stats.toList() }
                .flatMap { batch -> batch.getJSONArray("list").let { list -> (0 until list.length()).map { list.getJSONObject(it) } } }
                .firstOrNull { it.optString("log_id") == view.logId }
            found != null
        }
        val sent = found
        // The entry is sent as type view and stype page, with the pages under cur_page and
        // from_page.
        assertEquals("view/page", sent!!.getString("type") + "/" + sent.getString("stype"))
        assertEquals("main" to "splash", sent.getJSONObject("data").let { it.getString("cur_page") to it.getString("from_page") })
        // the app drops the batch's keys once the server's answer has come back to it
        AppHost.waitFor("the sent stat leaves the cache") { view.logId !in cache.keys() }
    }
}
