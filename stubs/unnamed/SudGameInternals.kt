// Stand-in for the Sud game SDK's internal runtime, loader and room types (no registry here serves the SDK): only the members the game glue in unnamed/ calls.
package unnamed

import android.content.Context
import android.util.Log
import tech.sud.mgp.core.GameInfo

/** The runtime's settings, made from the app context. */
class RuntimeConfig(val context: Context)

/** Keeps the games of the runtime. */
interface GameSession

class GameSessionManager(val context: Context, val config: RuntimeConfig) : GameSession

/** Loads the game engines of the runtime. */
interface EngineController

class EngineLoader(val context: Context, val config: RuntimeConfig) : EngineController

/** A room's game state. */
class GameStateHolder

/** Hears a room's game start and end. */
interface GameLifecycleListener

/** The steps of loading a game. */
enum class LoadStep { CHECK, DOWNLOAD, UNPACK, LOAD }

/** Loads a game package and reports each step. */
class SudGameLoader {
    interface LoadingListener {
        fun setLoadingText(text: String)
        fun onLoadingInfo(msg: String, purpose: String)
        fun onLoadFailed(step: LoadStep, errorCode: Int, throwable: Throwable)
        fun onLoadFinished()
        fun onPrepared()
        fun onStepStart(step: LoadStep)
        fun onStepProgress(step: LoadStep, done: Long, total: Long)
        fun onStepDone(step: LoadStep)
        fun onGameInfo(gameInfo: GameInfo)
    }
}

/** The SDK's log line, written to android.util.Log. */
object SudLogWrapper {
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
