/*
 * Tracks delayed main-handler actions so that flushAll can cancel every one still pending.
 */
package com.live.voicebar.voicelive.extra_ref.tools.runnable

import unnamed.MainHandler

class TmpRunList {
    val mTmpList by lazy {
        arrayListOf<Runnable>()
    }

    fun postDelayed(delayMillis: Long, action: () -> Unit) {
        val runnable = DelayedRunnable(action)
        mTmpList.add(runnable)
        MainHandler.postDelayed(runnable, delayMillis)
    }

    inner class DelayedRunnable(
        var action: () -> Unit
    ) : Runnable {
        override fun run() {
            // The runnable drops itself before running, so the list holds only pending runnables
            // and flushAll cancels nothing that already ran.
            mTmpList.remove(this)
            action()
        }
    }

    fun flushAll() {
        mTmpList.forEach {
            MainHandler.removeCallbacks(it)
        }
        mTmpList.clear()
    }
}
