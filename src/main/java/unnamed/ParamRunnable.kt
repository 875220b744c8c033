package unnamed

/** A runnable that runs with the argument it was last given. */
abstract class ParamRunnable<T> : Runnable {
    var param: T? = null

    fun param(): T? = param

    /** Keeps [arg] and runs at once. */
    fun trigger(arg: T?) {
        param = arg
        run()
    }
}

/** A [ParamRunnable] of any argument, run through [run] with the argument. */
abstract class ArgRunnable : ParamRunnable<Any>() {
    fun run(arg: Any?) = trigger(arg)
}
