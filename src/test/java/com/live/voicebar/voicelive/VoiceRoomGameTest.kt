/*
 * Runs the room page's mini game and its more-menu report row against StubApi.server under
 * Robolectric, with the voice engine shadowed. Each case opens a room through VoiceRooms and
 * drives it with calls made as the owner from another device. It then waits on server state read
 * under the server's lock. Game notices reach the page only over the room socket, so each game
 * case first waits for the page to listen on it.
 */
package com.live.voicebar.voicelive

import android.view.View
import android.view.ViewGroup
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.webview.BrowserActivity
import com.live.voicebar.voicelive.VoiceRooms.asOwner
import com.live.voicebar.voicelive.VoiceRooms.enter
import com.live.voicebar.voicelive.VoiceRooms.ownRoom
import com.live.voicebar.voicelive.VoiceRooms.signedInStart
import com.live.voicebar.voicelive.VoiceRooms.started
import com.live.voicebar.voicelive.VoiceRooms.visit
import com.live.voicebar.voicelive.VoiceRooms.state
import com.live.voicebar.voicelive.VoiceRooms.waitFor
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.norlavio.mojito.R
import com.solvevio.voice_live.core.agora.ShadowRtcEngineImpl
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The room's mini game: started by the room's owner, it loads in a visitor's room page and goes when it ends. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class, ShadowRtcEngineImpl::class], instrumentedPackages = ["io.agora"])
class VoiceRoomGameTest {
    /**
     * Runs after every case, so a room the engine still hosts is left before the next case builds
     * its own.
     */
    @After
    fun leave() = VoiceRooms.leaveAny()

    @Test
    fun theOwnersGameLoadsInTheVisitorsRoomAndEndsWithIt() {
        val (_, me, room, page) = visit("游戏房")
        // Owner notices travel over the room socket, so a notice sent before the page listens for
        // this room id would reach no one.
        assertTrue(waitFor { me in room.members && StubApi.server.roomSocket.listeners(room.id).isNotEmpty() })
        val game = page.findViewById<ViewGroup>(R.id.gameContainer)
        val seats = page.findViewById<View>(R.id.membersView)

        // A switch_game notice carrying game id 7 should make the page load the game into
        // gameContainer.
        asOwner(room, "/misc/mn_game_client_notify_change", JSONObject().put("sid", room.id).put("mn_game_id", 7L).put("notify_type", "switch_game"))
        // The loaded game shows as one child view, and the server has handed this member a game
        // code.
        assertTrue(waitFor { game.childCount == 1 && me in state.gameCodes.values })
        assertEquals(View.VISIBLE, game.visibility)
        // While a game shows, the seat area is hidden in its place.
        assertEquals(View.GONE, seats.visibility)
        assertEquals(7L, page.getGameViewModel().gameId)

        // The end notice carries no game id, and the view model then holds 0, the value this case
        // reads as no game.
        asOwner(room, "/misc/mn_game_client_notify_change", JSONObject().put("sid", room.id).put("notify_type", "end_game"))
        assertTrue(waitFor { game.childCount == 0 && game.visibility == View.GONE })
        assertEquals(View.VISIBLE, seats.visibility)
        assertEquals(0L, page.getGameViewModel().gameId)
    }

    @Test
    fun aHostsGameThatTheServerWillNotStartIsReleased() {
        // Here the member owns the room, so the page is the host's and sends the start notice
        // itself.
        val (app, me) = signedInStart()
        val room = ownRoom(me)
        val page = enter(app, room)
        assertTrue(waitFor { StubApi.server.roomSocket.listeners(room.id).isNotEmpty() })
        val game = page.findViewById<ViewGroup>(R.id.gameContainer)

        asOwner(room, "/misc/mn_game_client_notify_change", JSONObject().put("sid", room.id).put("mn_game_id", 7L).put("notify_type", "switch_game"))
        // Closing the room under the server's lock makes it refuse the host's start notice, while
        // the switch notice already sent still loads the game.
        synchronized(state) { room.closed = true }
        assertTrue(waitFor { game.childCount == 1 })
        // the host's start notice is refused (twice): the loaded game goes with the failure
        assertTrue(AppHost.waitFor(timeoutMs = 5000, step = Duration.ofMillis(100)) { page.getGameViewModel().gameId == 0L })
        // With the game released, its view is gone and the seats show again.
        assertEquals(0, game.childCount)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.membersView).visibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theMorePanelsReportRowOpensTheRoomsReportPage() {
        val (app, _, room, page) = visit("夜聊小屋")
        // The report row needs the room data and the config's report URL, so tapping before both
        // arrive would open no page.
        assertTrue(waitFor { VoiceLiveMgr.roomData.isInitialized && VoiceLiveMgr.currentConfig?.reportUrl != null })
        AppHost.tap(page.findViewById(R.id.btnMore))
        AppHost.tap(page.findViewById(R.id.btnUserOp))
        val url = started(app, BrowserActivity::class.java).getStringExtra("url")!!
        // The expected URL has the room id as both sid and type_id and the room title as username;
        // the url is the assert message, so a mismatch prints it.
        assertTrue(url, url.endsWith("/live/report?sid=${room.id}&type=2&type_id=${room.id}&username=夜聊小屋"))
    }
}
