package unnamed

/** Where the user is in the voice part of the app: in a room, and/or on the lobby. */
class LiveSession private constructor() {

    @Volatile
    var isInRoom: Boolean = false
        private set

    @Volatile
    var isInLobby: Boolean = false
        private set

    fun updateState(inRoom: Boolean, inLobby: Boolean) {
        isInRoom = inRoom
        isInLobby = inLobby
    }

    companion object {
        private val session by lazy { LiveSession() }

        @JvmStatic
        fun getInstance(): LiveSession = session
    }
}
