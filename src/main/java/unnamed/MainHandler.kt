/*
 * Gives all callers one Handler on the main looper, created on first use, with thin wrappers to
 * post, delay or cancel work on it; the cancel methods remove only the same Runnable instance that
 * was posted, so callers must keep that reference.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/** The main thread's handler, shared by everything that posts work to the UI thread. */
object MainHandler {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic fun get(): Handler = handler

    /**
     * True only on the UI thread: the current thread's looper is compared with the main one, and a
     * thread without a looper gets false.
     */
    @JvmStatic fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic fun post(runnable: Runnable): Boolean = handler.post(runnable)

    @JvmStatic fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean = handler.postDelayed(runnable, delayMillis)

    @JvmStatic fun postDelayed(delayMillis: Long, runnable: Runnable): Boolean = handler.postDelayed(runnable, delayMillis)

    @JvmStatic fun removeCallbacks(runnable: Runnable) = handler.removeCallbacks(runnable)

    @JvmStatic fun remove(runnable: Runnable) = handler.removeCallbacks(runnable)

    @JvmStatic fun cancel(runnable: Runnable) = handler.removeCallbacks(runnable)
}
