package unnamed

import com.solvevio.voice_live.base.bean.MsgJson
import com.solvevio.voice_live.base.bean.RoomJson
import com.solvevio.voice_live.base.room.RoomData
import com.solvevio.voice_live.channel.MicRefreshPart
import org.json.JSONObject

/** What the room engine tells the app; every event defaults to doing nothing. */
interface VoiceLiveEventListener {
    /** The room's info (title, type, theme, game …) changed. */
    fun onRoomUpdated(room: RoomData, json: RoomJson) {}

    /** Mic seats to redraw, gathered since the last call. */
    fun onMicRefresh(room: RoomData, refreshPart: MicRefreshPart) {}

    /** A new room detail was loaded. */
    fun onRoomStateChanged(room: RoomData) {}

    fun onVolumeChanged(volume: Int) {}

    /** The room socket's state: 1 connected, 0 lost. */
    fun onConnectionStateChanged(state: Int) {}

    /** A room request failed. */
    fun onRoomEvent(roomId: Long, error: RoomError) {}

    /** A room action: 10 joined, 20 left, 30 kicked, 40 forced out, mic codes otherwise. */
    fun onRoomExit(roomId: Long, room: RoomJson?, type: Int, extra: JSONObject?) {}

    /** A room message, on the main thread. */
    fun onMessage(msg: MsgJson) {}
}

/** The engine's name for its listeners. */
typealias VoiceLiveEventHandler = VoiceLiveEventListener

/** The app's name for an engine listener. */
typealias EngineEventHandler = VoiceLiveEventListener
