// Stand-in for the Sud game SDK's internal Unity glue (no registry here serves the SDK): only the members UnityMgpGame reads and calls.
package unnamed

import android.util.Log
import android.view.ViewTreeObserver
import com.unity3d.player.UnityPlayer
import java.lang.ref.WeakReference
import org.json.JSONObject
import tech.sud.mgp.core.ISudFSMMG
import tech.sud.mgp.core.ISudFSTAPP
import tech.sud.mgp.core.ISudListenerNotifyStateChange

/** The SDK's trace line, written to android.util.Log. */
object TraceLog {
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}

/** Numbers the messages sent to a game. */
class CtxIdCounter {
    @JvmField
    var value: Long = 0L
}

/** The bridge to a Unity game: the listeners of messages waiting for an answer. */
class CppBridge {
    @JvmField var roomId: Long = 0L
    @JvmField var currentRoom: Any? = null
    @JvmField val listeners: HashMap<Long, ISudListenerNotifyStateChange> = HashMap()
    @JvmField val streamStates: HashMap<String, String> = HashMap()
    @JvmField var callback: Any? = null
    @JvmField var gameObjectReady: Boolean = false
    @JvmField val ctxCounter: CtxIdCounter = CtxIdCounter()

    /** A game is set up when it has a room and a state handler. */
    fun checkMG(): Boolean = roomId != 0L && currentRoom != null

    companion object {
        @JvmField
        val TAG: String = "SudCPPBridge"
    }
}

/** Holds a Unity game's player and bridge. */
class UnityGameHolder(@JvmField var unityPlayer: UnityPlayer?) : ViewTreeObserver.OnWindowFocusChangeListener {
    @JvmField val bridge: CppBridge = CppBridge()
    private var active = false

    fun setActive(value: Boolean) {
        active = value
    }

    fun start() {
        unityPlayer?.resume()
    }

    fun release() {
        unityPlayer = null
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (active) {
            if (hasFocus) unityPlayer?.resume() else unityPlayer?.pause()
        }
    }
}

/** Keeps a game's and the app's states. */
interface GameStateHandler

class GameStateStore(fsmmg: ISudFSMMG?) : GameStateHandler {
    @JvmField val fsmmgRef: WeakReference<ISudFSMMG> = WeakReference(fsmmg)
    @JvmField val gameStates: HashMap<String, String> = HashMap()
    @JvmField val appStates: HashMap<String, String> = HashMap()
    @JvmField val playerStates: HashMap<String, HashMap<String, String>> = HashMap()
    @JvmField var code: String? = null

    fun getPlayerState(key: String, userId: String): String = playerStates[userId]?.get(key) ?: "{}"
}

/** The answer to a game's destroy notice, only logged. */
class DestroyGameCallback(val game: ISudFSTAPP) : ISudListenerNotifyStateChange {
    override fun onSuccess(dataJson: String?) {
        TraceLog.log("UnityGameCustomCommandHandler", "notifyDestroyGame success")
    }

    override fun onFailure(retCode: Int, retMsg: String?) {
        TraceLog.log("UnityGameCustomCommandHandler", "notifyDestroyGame failure $retCode $retMsg")
    }
}

/** The SDK's answer text: {"ret_code":..,"ret_msg":..}. */
class RetJson {
    class Factory {
        companion object {
            @JvmStatic
            fun build(retCode: Int, retMsg: String): String =
                JSONObject().put("ret_code", retCode).put("ret_msg", retMsg).toString()
        }
    }
}
