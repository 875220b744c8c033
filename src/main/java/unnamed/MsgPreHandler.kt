package unnamed

import com.solvevio.voice_live.base.bean.MsgJson
import com.solvevio.voice_live.base.room.RoomData

/** Sees each room message before the engine applies it. */
interface MsgPreHandler {
    /** -1 drops the message; any other value lets it through. */
    fun preHandle(room: RoomData, msg: MsgJson): Int = 0

    /** Whether the message is kept for the room's chat list. */
    fun isChatVisible(msg: MsgJson): Boolean
}

/** The engine's name for its message pre-handler. */
typealias RoomCallback = MsgPreHandler
