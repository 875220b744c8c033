/*
 * Polls a set of keys on the main thread. Adding the first key posts a callback through
 * MainHandler every interval milliseconds, and each tick hands the set to check. Polling stops
 * once check returns false or the set is empty.
 */
package com.common.tools

import unnamed.MainHandler

/**
 * 检查列表，看是否有没有处理的回调，如果有则按每隔一次传递
 */
abstract class RunSet<T>(var interval: Long = 100) {
    protected abstract fun check(set: HashSet<T>): Boolean

    companion object Factory {
        /**
         * Builds a RunSet whose check is the given lambda, run with the RunSet as receiver so it
         * can call add, remove or cancel.
         */
        fun <T> create(interval: Long, run: RunSet<T>.(HashSet<T>) -> Boolean): RunSet<T> {
            return object : RunSet<T>(interval) {
                override fun check(set: HashSet<T>): Boolean {
                    return run(set)
                }
            }
        }
    }

    protected val items by lazy {
        HashSet<T>()
    }

    private val runnable by lazy {
        Runnable {
            schedule()
            // Rescheduling before check keeps the loop going; cancel then removes that post when
            // check returns false or has emptied the set.
            if (!check(items) || items.isEmpty()) {
                cancel()
            }
        }
    }

    fun add(key: T) {
        checkMainThread()
        if (!items.add(key)) {
            return
        }
        // Only the change from empty to one key posts, so later adds join the loop already
        // running.
        if (items.size == 1) {
            schedule()
        }
    }

    fun checkMainThread() {
        if (!MainHandler.isMainThread()) {
            throw IllegalThreadStateException("must in main thread")
        }
    }

    fun schedule() {
        MainHandler.removeCallbacks(runnable)
        MainHandler.postDelayed(interval, runnable)
    }

    fun cancel() {
        MainHandler.removeCallbacks(runnable)
    }

    fun remove(key: T) {
        checkMainThread()
        if (!items.remove(key)) {
            return
        }
        if (items.isEmpty()) {
            cancel()
        }
    }
}
