/*
 * Robolectric tests drive the price-alert screens against the in-process StubApi server and check
 * both what the screens show and what the server stored in `state.priceReminds`. One case walks
 * the whole create path: alerts list, create screen, item sheet, price entry and save. The other
 * cases seed alerts through `CollectionRepository` in `remindsWith` before the list screen opens.
 * `backToAGuest` runs after every case and returns the stub session to a guest, so a signed-in
 * member never carries into the next case.
 */
package com.live.voicebar.ui.collection

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.PriceRemindDirection
import com.live.voicebar.ui.collection.model.CollectionRepository
import com.live.voicebar.ui.tabs.nft.notify.CollectionCreateRemindActivity
import com.live.voicebar.ui.tabs.nft.notify.CollectionPriceRemindViewHolder
import com.live.voicebar.ui.tabs.nft.notify.CollectionRemindActivity
import com.live.voicebar.ui.tabs.nft.waitFor
import com.norlavio.mojito.R
import java.time.Duration
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class PriceAlertTest {
    @After
    fun backToAGuest() = runBlocking { StubApi.guest(); Unit }

    @Test
    fun anAlertAboveTheFloorOfAFollowedCollectionIsKeptByTheServer() {
        // The second value of the pair is the member id that the kept remind must carry at the end
        // of the case.
        val (_, mid) = AppHost.signedIn()
        // 0xcoll1 is followed through the repository before any screen opens, so the alerts
        // screens load with it already followed.
        runBlocking { CollectionRepository().followCollection("0xcoll1") }
        val reminds = Robolectric.buildActivity(CollectionRemindActivity::class.java).setup().get()
        AppHost.tap(reminds.binding.createNotifyButton)
        // Robolectric only records the start, so the create screen is built by hand from the
        // intent the alerts screen sent.
        val started = shadowOf(reminds).nextStartedActivityForResult
        val create = Robolectric.buildActivity(CollectionCreateRemindActivity::class.java, started.intent).setup().get()
        AppHost.tap(create.findViewById(R.id.itemSelectButton))
        val sheet = create.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        // The choice list is taken as the second child of the sheet's root view, so this step
        // depends on that layout order.
        val choices = (sheet.requireView() as ViewGroup).getChildAt(1) as RecyclerView
        waitFor { choices.childCount > 0 }
        choices.getChildAt(0).performClick()
        // At 0.1 the save is refused: the toast carries the up-alert warning and the server keeps
        // no remind.
        create.findViewById<EditText>(R.id.notifyPrice).setText("0.1")
        AppHost.tap(create.findViewById(R.id.createNotify))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(create.getString(R.string.floor_alert_up_warning), ShadowToast.getTextOfLatestToast())
        assertEquals(0, StubApi.server.state.priceReminds.size)

        create.findViewById<EditText>(R.id.notifyPrice).setText("0.5")
        // A second of main-looper time passes between the two taps on createNotify, as it would
        // between a person's taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppHost.tap(create.findViewById(R.id.createNotify))
        waitFor { create.isFinishing }

        // `single()` fails if the refused first try had stored a remind, or if the save stored
        // two.
        val kept = StubApi.server.state.priceReminds.values.single()
        // The `opt` getters return defaults (0, empty string, NaN) for missing keys, so a missing
        // field fails this comparison instead of throwing.
        assertEquals(listOf(mid, "0xcoll1", 0.5), listOf(kept.optLong("mid"), kept.optString("coll_id"), kept.optDouble("floor_price")))
    }

    /** The alerts screen of a signed-in member who has set an alert on 0xcoll1 at each of [prices]. */
    private fun remindsWith(direction: PriceRemindDirection, vararg prices: String): CollectionRemindActivity {
        AppHost.signedIn()
        // Each price becomes its own remind, all in the same direction, added in order before the
        // screen loads.
        runBlocking { prices.forEach { CollectionRepository().addCollectionFloorPriceRemind("0xcoll1", it, direction) } }
        return Robolectric.buildActivity(CollectionRemindActivity::class.java).setup().get()
    }

    @Test
    fun aDownAlertIsListedAsDown() {
        val reminds = remindsWith(PriceRemindDirection.Down, "0.05")
        val rows = reminds.binding.recyclerView
        // One alert gives two rows, the collection's header and the alert itself. Only the alert
        // row is a `CollectionPriceRemindViewHolder`, which `single()` picks.
        waitFor { rows.childCount == 2 }
        val row = (0 until rows.childCount).map { rows.getChildViewHolder(rows.getChildAt(it)) }.filterIsInstance<CollectionPriceRemindViewHolder>().single()
        assertEquals(reminds.getString(R.string.floor_alert_down_to), row.binding.tvUpDownTo.text.toString())
    }

    @Test
    fun anAlertIsDeletedByItsRowsDeleteIcon() {
        val reminds = remindsWith(PriceRemindDirection.Up, "0.5", "0.6")
        val rows = reminds.binding.recyclerView
        // A lambda, so each call reads the rows as they are after the latest delete rather than a
        // stale list.
        val row = { (0 until rows.childCount).map { rows.getChildViewHolder(rows.getChildAt(it)) }.filterIsInstance<CollectionPriceRemindViewHolder>() }
        val state = reminds.binding.stateLayout
        // The text of `emptyText` in each shown child of the state layout. Exactly one shown child
        // with the no-data text is expected at the end.
        val shownEmptyText = { (0 until state.childCount).map { state.getChildAt(it) }.filter { it.isShown }.map { it.findViewById<TextView>(R.id.emptyText).text.toString() } }
        fun delete(alert: CollectionPriceRemindViewHolder) {
            AppHost.tap(alert.binding.deleteIcon)
            AppHost.waitFor("the delete confirm shows") { ShadowDialog.getLatestDialog()?.isShowing == true }
            AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositive))
            // The delete is treated as done once no child job of the activity's `lifecycleScope`
            // is active. Work started outside that scope is not waited for.
            AppHost.waitFor("the screen is done with the delete") { reminds.lifecycleScope.coroutineContext[Job]!!.children.none { it.isActive } }
        }
        waitFor { row().size == 2 }
        delete(row().first())
        AppHost.waitFor("the deleted alert's row goes", Duration.ofMillis(100)) { row().size == 1 }
        delete(row().single())
        // Zero children: removing the last alert also removes its collection's header row.
        AppHost.waitFor("the last alert's collection header goes too", Duration.ofMillis(100)) { rows.childCount == 0 }
        assertEquals(listOf(reminds.getString(R.string.empty_nodata)), shownEmptyText())
        assertEquals(0, StubApi.server.state.priceReminds.size)
    }
}
