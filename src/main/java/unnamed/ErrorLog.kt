package unnamed

import android.content.Context
import android.util.Log

/** Errors that are caught and carried on from; they go to the log. */
object ErrorLog {
    @JvmStatic
    fun report(e: Throwable?) {
        if (e != null) Log.w("ErrorLog", "caught", e)
    }
}

/** The same, for callers that have a context at hand. */
object ErrorReporter {
    @JvmStatic
    fun report(context: Context?, e: Throwable?) = ErrorLog.report(e)
}
