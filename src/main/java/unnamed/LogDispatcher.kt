package unnamed

import android.os.Looper
import android.os.Process
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Sends the app's log lines to logcat and, once [init] has named the log directory and
 * [setEnabled] has been called, appends them to the day's log file there.
 * Levels: 0 verbose, 1 debug, 2 info, 3 warn, 4 error, 5 fatal.
 */
object LogDispatcher {

    /** True once the native log is open; this build has none, so it stays false. */
    val ready = AtomicBoolean(false)

    @Volatile
    private var debug = false

    @Volatile
    private var enabled = false

    @Volatile
    private var logFile: File? = null

    val logger = Printer()

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun setEnabled() {
        enabled = true
    }

    /**
     * Names the day's log file in [logDir]; [cacheDir] and [loadLibrary] serve a native log, which
     * this build does not have.
     */
    fun init(cacheDir: File, logDir: File, logPrefix: String, loadLibrary: (String) -> Boolean) {
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        logFile = File(logDir, "${logPrefix}_$day.log")
    }

    fun verbose(tag: String, message: Any?, depth: Int) = dispatch(0, tag, message, depth)

    fun debug(tag: String, message: Any?, depth: Int) = dispatch(1, tag, message, depth)

    fun info(tag: String, message: Any?, depth: Int) = dispatch(2, tag, message, depth)

    fun warn(tag: String, message: Any?, depth: Int) = dispatch(3, tag, message, depth)

    fun error(tag: String, message: Any?, depth: Int) = dispatch(4, tag, message, depth)

    /** [depth] is the stack frame of the caller to name in the line. */
    private fun dispatch(level: Int, tag: String, message: Any?, depth: Int) {
        val frame = Thread.currentThread().stackTrace.getOrNull(depth + 1)
        logger.print(
            level, tag, frame?.fileName ?: " ", frame?.methodName ?: " ", frame?.lineNumber ?: -1,
            message.toString(), Process.myPid(), Thread.currentThread().id, Looper.getMainLooper().thread.id
        )
    }

    class Printer {
        fun print(
            level: Int, tag: String, file: String, method: String, line: Int, message: String,
            pid: Int, tid: Long, mainTid: Long
        ) {
            if (level < 2 && !debug) return
            val text = "[$file:$line $method] $message"
            android.util.Log.println((level + 2).coerceIn(2, 7), tag, text)
            val out = logFile ?: return
            if (!enabled) return
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
            synchronized(this) {
                runCatching { out.appendText("$time $pid-$tid${if (tid == mainTid) "*" else ""} $level/$tag $text\n") }
            }
        }
    }
}
