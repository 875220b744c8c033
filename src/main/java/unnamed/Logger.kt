/*
 * Default logging methods: trace and info do nothing, debug skips null messages, and error passes
 * message and exception to Log.e.
 */
package unnamed

import android.util.Log
import com.solvevio.voice_live.VoiceLiveEngine

interface Logger {

    fun trace(msg: String) {

    }

    fun debug(tag: String, msg: String?) {
        if (msg != null)
            Log.d(tag, msg)
    }

    fun error(tag: String, msg: String? = null, exception: Throwable? = null) {
        Log.e(tag, msg, exception)
    }

    fun info(log: String) {

    }

    companion object {
        /**
         * Read from VoiceLiveEngine's settings on every access, so a replaced logger takes effect
         * at once.
         */
        val logger: Logger get() = VoiceLiveEngine.getInstance().setting.getLogger()
    }
}
