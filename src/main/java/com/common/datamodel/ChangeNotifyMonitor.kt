package com.common.datamodel

import androidx.lifecycle.LiveData
import java.util.LinkedList
import unnamed.MainHandler

/**
 * The LiveData of one owner of a ChangeLiveData. Each change is kept until it is delivered, so an
 * inactive owner gets every change, in order, once it is active again.
 */
class ChangeNotifyMonitor<T> : LiveData<T>() {
    private val pending = LinkedList<T>()

    fun notifyChange(change: T) {
        pending.add(change)
        if (hasActiveObservers()) flush()
    }

    /** Delivers the kept changes now (on the main thread). */
    fun flush() {
        if (!MainHandler.isMainThread()) {
            MainHandler.post { flush() }
            return
        }
        while (pending.isNotEmpty()) {
            value = pending.removeFirst()
        }
    }

    override fun onActive() {
        flush()
    }
}
