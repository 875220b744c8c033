package unnamed

/** A runnable that runs whatever target was set last; one instance can be posted and cancelled again and again. */
class DelegateRunnable : Runnable {
    @Volatile
    private var target: Runnable? = null

    fun setTarget(target: Runnable?) {
        this.target = target
    }

    override fun run() {
        target?.run()
    }
}
