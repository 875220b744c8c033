/*
 * Exercises the airdrop wall and a watch-list edit against the stub server. Orders are created
 * directly through AirdropWallRepository. Screens are opened through a bitea deep link into
 * MainActivity, whose started intent is replayed to build the wall activity, and each later screen
 * is built from the intent its predecessor started. The tests snatch a started airdrop from its
 * detail page, submit the order edit form first with a blank wallet address and then with a real
 * one, and clear a watch item's icon while checking that its mint time survives the save. The
 * @After hook returns to a guest session so no test inherits a member.
 */
package com.live.voicebar.ui.airdropwall

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.AirdropWallOrder
import com.live.voicebar.ui.airdropwall.detail.AirdropWallDetailActivity
import com.live.voicebar.ui.airdropwall.home.AirdropWallHomeFragment
import com.live.voicebar.ui.airdropwall.my.AirdropWallMyFragment
import com.live.voicebar.ui.airdropwall.my.AirdropWallOrderViewHolder
import com.live.voicebar.ui.airdropwall.order.AirdropWallOrderEditActivity
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.tabs.nft.goldendog.GoldenDogRepository
import com.live.voicebar.ui.tabs.nft.goldendog.attention.activity.GoldenDogAttentionEditActivity
import com.live.voicebar.ui.tabs.nft.waitFor
import com.norlavio.mojito.R
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class AirdropOrderEditTest {
    /**
     * Set by openEditFromTheWallsOrderList and read by the assertions, so it is only valid after
     * that helper has run.
     */
    private lateinit var order: AirdropWallOrder

    @After
    fun backToAGuest() = runBlocking { StubApi.guest(); Unit }

    /**
     * Seckills the first goods in the list, then expects exactly one order in the member's list,
     * since single throws otherwise. It opens the wall's My tab through the tab=my link and taps
     * the first row's commit button. The edit screen is built from the intent the wall started for
     * a result, so its result can be checked.
     */
    private fun openEditFromTheWallsOrderList(): AirdropWallOrderEditActivity {
        val (app) = AppHost.signedIn()
        val repo = AirdropWallRepository()
        order = runBlocking {
            repo.seckill(repo.fetchGoodsList("").list!!.first().id)
            repo.fetchMyOrderList("").list!!.single()
        }
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("bitea://airdrop_wall?tab=my"))).setup()
        val wall = Robolectric.buildActivity(AirdropWallActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val mine = wall.supportFragmentManager.fragments.filterIsInstance<AirdropWallMyFragment>().single()
        waitFor { mine.binding.recyclerView.childCount > 0 }
        val row = mine.binding.recyclerView.findViewHolderForAdapterPosition(0) as AirdropWallOrderViewHolder
        row.binding.commitButton.performClick()
        return Robolectric.buildActivity(AirdropWallOrderEditActivity::class.java, shadowOf(wall).nextStartedActivityForResult.intent).setup().get()
    }

    private fun submit(edit: AirdropWallOrderEditActivity, address: String, discord: String, twitter: String) {
        edit.binding.walletAddress.setText(address)
        edit.binding.discord.setText(discord)
        edit.binding.twitterId.setText(twitter)
        // Runs a full second of looper time after typing, so any work posted by the text changes
        // is done before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppHost.tap(edit.binding.submitMessage)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aStartedAirdropOnTheWallIsSnatchedFromItsDetail() {
        val (app, me) = AppHost.signedIn()
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("bitea://airdrop_wall"))).setup()
        val wall = Robolectric.buildActivity(AirdropWallActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val goods = wall.supportFragmentManager.fragments.filterIsInstance<AirdropWallHomeFragment>().single().binding.recyclerView
        waitFor { goods.childCount > 0 }
        goods.getChildAt(0).performClick()
        val detail = Robolectric.buildActivity(AirdropWallDetailActivity::class.java, shadowOf(wall).nextStartedActivity).setup().get()
        waitFor { detail.binding.secKillButton.text == detail.getString(R.string.airdrop_detail_btn_snatching) }
        AppHost.tap(detail.binding.secKillButton)
        // The request completes away from the test thread, so the server's airdrop orders are read
        // under the state's lock on each poll.
        AppHost.waitFor("my order of the started airdrop") { synchronized(StubApi.server.state) { StubApi.server.state.airdropOrders.values.any { it.mid == me } } }
    }

    @Test
    fun aWonOrderOnTheWallTakesTheWinnersAddressOnceAWalletIsGiven() {
        val edit = openEditFromTheWallsOrderList()
        // A single space counts as an empty address: the toast appears and the stored order keeps
        // status 0.
        submit(edit, " ", "me#1", "@me")
        assertEquals(edit.getString(R.string.airdrop_toast_wallet_address_empty), ShadowToast.getTextOfLatestToast())
        assertEquals(0, StubApi.server.state.airdropOrders.getValue(order.id).status)

        submit(edit, "0xabc", "me#1", "@me")
        // A valid submission moves the saved order to status 1 and finishes the screen with
        // RESULT_OK, handing the three values back as the order_address, order_discord and
        // order_twitter extras.
        waitFor { edit.isFinishing }
        val saved = StubApi.server.state.airdropOrders.getValue(order.id)
        assertEquals(listOf("0xabc", "me#1", "@me", 1), listOf(saved.address, saved.discord, saved.twitter, saved.status))
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        val back = shadowOf(edit).resultIntent
        assertEquals(listOf("0xabc", "me#1", "@me"), listOf("order_address", "order_discord", "order_twitter").map(back::getStringExtra))
    }

    @Test
    fun clearingAWatchsIconKeepsItsMintTimeSoTheEditSaves() {
        val (app) = AppHost.signedIn()
        // Mint time in seconds, one day ahead; for example, a clock at 1,700,000,000 s gives
        // 1,700,086,400.
        val mintTime = System.currentTimeMillis() / 1000 + 86400
        val item = runBlocking { GoldenDogRepository().addUserCalendar("Pups", mintTime, false, "", "", 7L) }!!
            .copy(avatar = "https://img.example/pups.png")
        val edit = Robolectric.buildActivity(GoldenDogAttentionEditActivity::class.java,
            Intent(app, GoldenDogAttentionEditActivity::class.java).putExtra("golden_dog_user_item", item)).setup().get()
        AppHost.tap(edit.binding.itemMask)
        AppHost.tap(edit.binding.complete)
        waitFor { edit.isFinishing }
        assertTrue("the edit is saved, not refused for its mint time", edit.isFinishing)
        // The stored calendar entry must keep, under "mt", the same seconds value that was passed
        // in.
        assertEquals(mintTime, StubApi.server.state.calendars.getValue(item.id).getLong("mt"))
    }
}
