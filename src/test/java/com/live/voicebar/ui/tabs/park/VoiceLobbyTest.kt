/*
 * Tests voice-room screens using the VoiceRooms helpers: signedInStart signs a member in, and
 * otherRoom creates rooms that belong to others. started(app, X) supplies the Intent that each
 * next screen X is built from. Tests click or tap views, then poll with waitFor until RecyclerView
 * texts, a stat record or a room's member set reflect the action. ShadowRtcEngineImpl replaces the
 * RTC engine, and io.agora is listed as instrumented for that shadow. leaveAny runs after every
 * test.
 */
package com.live.voicebar.ui.tabs.park

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.live.voicebar.AppHost
import com.live.voicebar.analytics.StatHolder
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.voicelive.VoiceRooms
import com.live.voicebar.voicelive.VoiceRooms.findText
import com.live.voicebar.voicelive.VoiceRooms.lobby
import com.live.voicebar.voicelive.ui.VLUIHelper
import com.live.voicebar.voicelive.ui.home.VoiceLiveHomeAty
import com.live.voicebar.voicelive.VoiceRooms.otherRoom
import com.live.voicebar.voicelive.VoiceRooms.signedInStart
import com.live.voicebar.voicelive.VoiceRooms.started
import com.live.voicebar.voicelive.VoiceRooms.texts
import com.live.voicebar.voicelive.VoiceRooms.visit
import com.live.voicebar.voicelive.VoiceRooms.waitFor
import com.live.voicebar.voicelive.ui.room.VoiceLiveRoomAty
import com.live.voicebar.voicelive.ui.search.VLSearchPage
import com.live.voicebar.voicelive.ui.setting.VLVoteCreatePage
import com.norlavio.mojito.R
import com.solvevio.voice_live.core.agora.ShadowRtcEngineImpl
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import unnamed.IntentKeys
import unnamed.RestoreKeys
import unnamed.StatCache

/** The park tab's room lobby, its room search as the lobby's search button opens it, and the room's vote page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class, ShadowRtcEngineImpl::class], instrumentedPackages = ["io.agora"])
class VoiceLobbyTest {
    @After
    fun leave() = VoiceRooms.leaveAny()

    @Test
    fun parkTabListsTheRoomsAndACardJoinsItsRoom() {
        val (app, me) = signedInStart()
        // Only the first room is kept. The second room exists so that the list must show two
        // titles.
        val room = otherRoom("夜聊小屋")
        otherRoom("晨读会")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tabPark).performClick()
        // Kept as a lambda so every call looks the "TabPark" fragment up afresh. The lambda
        // returns null until that fragment and its view exist.
        val list = { main.supportFragmentManager.findFragmentByTag("TabPark")?.view?.findViewById<RecyclerView>(R.id.recycler) }
        assertTrue(waitFor { list()?.let { "夜聊小屋" in texts(it) && "晨读会" in texts(it) } == true })
        // The room list must span the full width of the activity's content view.
        assertEquals(main.findViewById<View>(android.R.id.content).width, list()!!.width)
        // findContainingItemView climbs from the title TextView to the row view, and that row is
        // clicked.
        list()!!.let { it.findContainingItemView(findText(it, "夜聊小屋")!!)!!.performClick() }
        // The room screen must receive the clicked room's id under roomIdKey. The default of 0
        // would fail the comparison.
        assertEquals(room.id, started(app, VoiceLiveRoomAty::class.java).getLongExtra(IntentKeys.roomIdKey(), 0))
        // Joining is confirmed on the stub side: the signed-in member appears among the room's
        // members.
        assertTrue(waitFor { me in room.members })
    }

    @Test
    fun aListedRoomWithNoGameIsReportedAsADefaultRoom() {
        signedInStart()
        otherRoom("曝光小屋")
        val cache = StatCache.instance
        // A snapshot of the keys already in the cache, so only stat records written after the park
        // tab opens are examined.
        val kept = cache.keys().toSet()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppHost.tap(main.findViewById(R.id.tabPark))
        var expose: StatHolder? = null
        assertTrue(AppHost.waitFor(step = Duration.ofMillis(100)) {
            // Takes the first new StatHolder of type "expose" whose data carries a sid; the next
            // line uses that sid as a room id.
            expose = (cache.keys() - kept).mapNotNull { cache.get(it) as? StatHolder }.firstOrNull { it.type == "expose" && it.data.has("sid") }
            expose != null
        })
        // The reported room has game 0 in the stub state, which is read under its lock.
        assertEquals(0L, synchronized(VoiceRooms.state) { VoiceRooms.state.rooms[expose!!.data.getLong("sid")]!!.game })
        // For that game-0 room, the expose record's roomtype is "default".
        assertEquals("default", expose!!.data.getString("roomtype"))
    }

    @Test
    fun theHomeScreenOpenedWithARoomsExtrasJoinsThatRoom() {
        val (app, me) = signedInStart()
        val room = otherRoom("回家小屋")
        // Opens the home screen with FLAG_ACTIVITY_CLEAR_TOP and the room id stored under
        // RestoreKeys.roomIdKey.
        VLUIHelper.startVoiceLiveHome(lobby(), Intent.FLAG_ACTIVITY_CLEAR_TOP, Bundle().apply { putLong(RestoreKeys.roomIdKey, room.id) })
        val toHome = started(app, VoiceLiveHomeAty::class.java)
        // The flag must survive into the started intent.
        assertTrue(toHome.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        // Setting up the home screen with that intent must be enough to start the room screen for
        // the same room.
        Robolectric.buildActivity(VoiceLiveHomeAty::class.java, toHome).setup()
        assertEquals(room.id, started(app, VoiceLiveRoomAty::class.java).getLongExtra(IntentKeys.roomIdKey(), 0))
        assertTrue(waitFor { me in room.members })
    }

    @Test
    fun searchFindsRoomsByTitle() {
        val (app, _) = signedInStart()
        otherRoom("夜聊小屋")
        otherRoom("晨读会")
        VLUIHelper.startVoiceLiveHome(lobby())
        val home = Robolectric.buildActivity(VoiceLiveHomeAty::class.java, started(app, VoiceLiveHomeAty::class.java)).setup().get()
        // The navigation bar's first function view is the button that opens VLSearchPage.
        home.getBinding().navigationBar.funcView.getChildAt(0).performClick()
        val page = Robolectric.buildActivity(VLSearchPage::class.java, started(app, VLSearchPage::class.java)).setup().get()
        page.findViewById<EditText>(R.id.containerSearchInput).setText("夜聊")
        // Advances the main looper by 400 ms so that work the text change schedules within that
        // time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertTrue(waitFor { "夜聊小屋" in texts(page.window.decorView) })
        // Searching for "夜聊" must leave out the room titled 晨读会.
        assertFalse("晨读会" in texts(page.window.decorView))
        // The clear button empties the search input.
        AppHost.tap(page.findViewById(R.id.clearButton))
        assertEquals("", page.findViewById<EditText>(R.id.containerSearchInput).text.toString())
    }

    @Test
    fun parkTabShowsItsRoomsAgainAfterTheBottleTab() {
        signedInStart()
        otherRoom("夜聊小屋")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // isShown is false while the park tab is hidden, so the predicate only passes when the
        // list is both visible and lists the room.
        val rooms = { main.supportFragmentManager.findFragmentByTag("TabPark")?.view?.findViewById<RecyclerView>(R.id.recycler)
            ?.let { it.isShown && "夜聊小屋" in texts(it) } == true }
        AppHost.tap(main.findViewById(R.id.tabPark))
        assertTrue(waitFor(rooms))
        // Switches to the bottle tab and back. The second wait proves the park list shows its room
        // again.
        AppHost.tap(main.findViewById(R.id.tabBottle))
        AppHost.tap(main.findViewById(R.id.tabPark))
        assertTrue(waitFor(rooms))
    }

    @Test
    fun voteCreatePagePicksAMemberForEachSlotByItsButton() {
        val (app, _, room, _) = visit("投票房", 1)
        VLVoteCreatePage.start(room.id)
        val vote = Robolectric.buildActivity(VLVoteCreatePage::class.java, started(app, VLVoteCreatePage::class.java)).setup().get()
        // Each slot is paired with the picker row to tap: row 0 for red and row 1 for blue, so the
        // two slots receive different members.
        for ((slot, row) in listOf(R.id.redSlot to 0, R.id.blueSlot to 1)) {
            AppHost.tap(vote.findViewById<View>(slot).findViewById(R.id.selectButton))
            val picker = ShadowDialog.getLatestDialog()!!
            // The picker's list only counts once it has more than one child, so rows 0 and 1 both
            // exist.
            val rows = { picker.window!!.decorView.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { it.childCount > 1 } }
            assertTrue(picker.isShowing && waitFor { rows() != null })
            AppHost.tap(rows()!!.getChildAt(row))
            // The picker is dismissed before the slot is checked, so the next slot's button opens
            // a fresh dialog.
            picker.dismiss()
            // After the pick, the slot's name must no longer be the placeholder 虚位以待.
            assertFalse("虚位以待" == vote.findViewById<View>(slot).findViewById<TextView>(R.id.nameText).text.toString())
        }
        // With both slots filled, the create button is enabled.
        assertTrue(vote.findViewById<View>(R.id.createButton).isEnabled)
    }
}
