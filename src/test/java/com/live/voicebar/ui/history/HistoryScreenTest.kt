/*
 * Two Robolectric tests of HistoryActivity. One writes historyPost rows straight into the database
 * and checks the title and the listed order. The other checks that a recreated screen can be
 * garbage collected.
 */
package com.live.voicebar.ui.history

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.AppHost
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.storage.AppDatabase
import com.norlavio.mojito.R
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import unnamed.HistoryAdapter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class HistoryScreenTest {
    @Test
    fun theViewedPostsAreListedUnderTheHistoryTitle() {
        val app = AppHost.start()
        val db = AppDatabase.getDatabase().openHelper.writableDatabase
        // Rows for pids 1 to 3, each with `update_time` equal to its pid.
        for (pid in 1L..3L) db.execSQL("INSERT INTO historyPost (pid, ctype, content, update_time) VALUES (?, 'post', '{}', ?)", arrayOf(pid, pid))
        val screen = Robolectric.buildActivity(HistoryActivity::class.java, Intent(app, HistoryActivity::class.java)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.historyList)
        AppHost.waitFor(timeoutMs = 5000) { list.adapter!!.itemCount >= 3 }
        assertEquals(app.getString(R.string.profile_my_history), screen.findViewById<TextView>(R.id.navigationTitle).text.toString())
        // Newest `update_time` first gives 3, 2, 1. Items in the snapshot may be null, hence
        // `it?.pid`.
        assertEquals(listOf(3L, 2L, 1L), (list.adapter as HistoryAdapter).snapshot().map { it?.pid })
    }

    @Test
    fun aTurnedHistoryScreenLetsGoOfTheOldOne() {
        val app = AppHost.start()
        val screen = Robolectric.buildActivity(HistoryActivity::class.java, Intent(app, HistoryActivity::class.java)).setup()
        // A weak reference, so the test itself does not keep the old activity alive.
        val old = WeakReference(screen.get())
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // `System.gc()` is only a request, so it is repeated with short sleeps before the
        // reference is checked.
        repeat(5) { System.gc(); Thread.sleep(50) }
        assertNull("the turned-away screen is let go", old.get())
    }
}
