package com.live.voicebar.voicelive

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.live.voicebar.App
import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.stub.server.Room
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.voicelive.ui.room.VoiceLiveRoomAty
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.solvevio.voice_live.base.VoiceModel
import com.solvevio.voice_live.core.agora.ShadowRtcEngineImpl
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow

/** The voice room tests' host: a signed-in member with the microphone allowed, the stand-in's rooms and the room page. */
object VoiceRooms {
    val state get() = StubApi.server.state

    fun signedInStart(): Pair<App, Long> =
        AppHost.signedIn().also { shadowOf(it.first).grantPermissions(Manifest.permission.RECORD_AUDIO) }

    /** Waits until [what] holds (read under the stand-in's lock), running the main looper. */
    fun waitFor(what: () -> Boolean): Boolean {
        val lock = state
        return AppHost.waitFor(timeoutMs = 5000) { synchronized(lock) { what() } }
    }

    fun started(app: App, type: Class<*>): Intent {
        var found: Intent? = null
        waitFor {
            found = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
            found != null
        }
        return found ?: throw AssertionError("${type.simpleName} was not started")
    }

    fun rtc(): ShadowRtcEngineImpl = Shadow.extract(VoiceModel.instance.getEngine())

    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun findText(v: View, text: String): TextView? = when (v) {
        is TextView -> v.takeIf { it.text == text }
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it), text) }
        else -> null
    }

    fun onScreen(page: VoiceLiveRoomAty, text: String) = waitFor { texts(page.window.decorView).any { text in it } }

    /** The main screen under the room pages, with the voice engine made as the park tab makes it. */
    fun lobby(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { VoiceLiveMgr.ensureEngine() }

    /** A room that [me] owns and sits in on the stand-in, with [others] among its members. */
    fun ownRoom(me: Long, vararg others: Long): Room =
        synchronized(state) { Room(state.nextId(), me).also { it.seats[0].mid = me; it.members += listOf(me) + others.asList(); state.rooms[it.id] = it } }

    /** A room another member holds open on the stand-in; [seated] more members sit on seats 1, 2, …. */
    fun otherRoom(title: String, seated: Int = 0): Room = synchronized(state) {
        val owner = StubApi.account().first
        Room(state.nextId(), owner).also { room ->
            room.title = title
            room.seats[0].mid = owner
            room.members.add(owner)
            repeat(seated) { i -> StubApi.account().first.let { room.seats[i + 1].mid = it; room.members.add(it) } }
            state.rooms[room.id] = room
        }
    }

    /** Joins [room] as a lobby card does and opens the room page the app starts. */
    fun enter(app: App, room: Room): VoiceLiveRoomAty {
        VoiceLiveMgr.joinRoom(lobby(), room.id, "square")
        return Robolectric.buildActivity(VoiceLiveRoomAty::class.java, started(app, VoiceLiveRoomAty::class.java)).setup().get()
    }

    /** A signed-in member in a room that another member holds open: the app, the member, the room and its page. */
    data class Visit(val app: App, val me: Long, val room: Room, val page: VoiceLiveRoomAty)

    /** A signed-in member enters a room that another member holds open, titled [title] ([seated] as [otherRoom] takes it). */
    fun visit(title: String, seated: Int = 0): Visit {
        val (app, me) = signedInStart()
        val room = otherRoom(title, seated)
        return Visit(app, me, room, enter(app, room))
    }

    /** The room's owner calls the server from its own device. */
    fun asOwner(room: Room, path: String, body: JSONObject): JSONObject {
        val token = synchronized(state) { state.newToken(room.owner) }
        return StubApi.otherDevice(token, path, body).also { assertEquals(1, it.getInt("ret")) }
    }

    /** Leaves whatever room the engine is in, so the next test starts outside any room. */
    fun leaveAny() {
        if (VoiceLiveMgr.isHostingRoom) {
            VoiceLiveMgr.requireEngine().sendRoomRequest()
            waitFor { !VoiceLiveMgr.isHostingRoom }
        }
    }
}
