package unnamed

import android.app.Activity

/**
 * A BaseGameController whose login code and host start come from the room's MnGameCallbacks:
 * requestCode asks getCode, requestHostStart asks onNotifyRoomServer. The room's game view model
 * extends it and answers those two.
 */
abstract class MnGameController : BaseGameController(), MnGameCallbacks {

    override fun requestCode(activity: Activity?, userId: String?, appId: String?, gameId: Long, callback: GetCodeCallback) {
        getCode(gameId, object : MnGameCallbacks.GameLoadListener {
            override fun onSuccess(code: String?) {
                callback.onSuccess(code)
            }

            override fun onFailure() {
                callback.onFailure()
            }
        })
    }

    override fun requestHostStart(gameId: Long, callback: HostStartCallback) {
        onNotifyRoomServer(gameId, object : MnGameCallbacks.NotifyListener {
            override fun onSuccess(gameId: Long) {
                callback.onHostSuccess(gameId)
            }

            override fun onFailure() {
                callback.onHostFailure()
            }
        })
    }

    /** Back to the normal (no game) mode: the game is released and may be loaded again. */
    fun reset() {
        releaseGame()
    }
}
