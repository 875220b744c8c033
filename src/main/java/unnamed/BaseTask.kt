package unnamed

/** A task run on the main thread with the last value set; scheduling it again replaces the pending run. */
abstract class BaseTask : Runnable {
    @Volatile
    private var value: Any? = null

    fun value(): Any? = value

    fun setValue(value: Any?) {
        this.value = value
    }

    /** Runs the task after [delayMs] ms (at once for 0), dropping a run still pending. */
    fun schedule(delayMs: Long) {
        MainHandler.removeCallbacks(this)
        if (delayMs <= 0L) MainHandler.post(this) else MainHandler.postDelayed(this, delayMs)
    }
}
