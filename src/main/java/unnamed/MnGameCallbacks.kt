package unnamed

/**
 * What the voice room's game view model answers for the mini-game (MN game) flow: the login code
 * that loads a game, and the server notice that the room switched to a game.
 */
interface MnGameCallbacks {
    /** Hears the login code fetched for a game, or that none came. */
    interface GameLoadListener {
        fun onSuccess(code: String?)
        fun onFailure()
    }

    /** Hears whether the server took the room's switch to game [gameId]. */
    interface NotifyListener {
        fun onSuccess(gameId: Long)
        fun onFailure()
    }

    fun getCode(gameId: Long, listener: GameLoadListener?)

    fun onNotifyRoomServer(gameId: Long, listener: NotifyListener?)

    companion object {
        const val TAG_MN_GAME = "MnGame"
    }
}
