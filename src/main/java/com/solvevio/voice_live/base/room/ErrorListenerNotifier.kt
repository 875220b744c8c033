package com.solvevio.voice_live.base.room

import com.solvevio.voice_live.VoiceLiveEngine
import unnamed.RoomError

// Tells every listener registered on the engine about a room error.
class ErrorListenerNotifier(
    private val roomId: Long,
    private val error: RoomError
) : Runnable {
    override fun run() {
        // The handler list is read when this runs, not when it is posted, so later registrations
        // also hear the error.
        VoiceLiveEngine.getEventHandlers().forEach { eventListener ->
            eventListener.onRoomEvent(
                roomId, error
            )
        }
    }
}
