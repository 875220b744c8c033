/*
 * Keeps delayed actions posted to MainHandler in one list so they can all be cancelled together,
 * while each posted wrapper removes itself from the list when it runs.
 */
package com.common.tools.runnable

import unnamed.MainHandler

class TmpRunList {
    val mTmpList by lazy{
        ArrayList<Runnable>()
    }


    /**
     * Cancels every pending callback without running it, then empties the list.
     */
    fun runAndClear() {
        for (r in mTmpList) {
            MainHandler.removeCallbacks(r)
        }
        mTmpList.clear()
    }


    fun postDelayed(delayMillis: Long, action: () -> Unit) {
        val r = SelfRemovingRunnable(action)
        mTmpList.add(r)
        MainHandler.postDelayed(r, delayMillis)
    }

    // Drops itself from the pending list before running the action.
    inner class SelfRemovingRunnable(var action: () -> Unit) : Runnable {
        override fun run() {
            mTmpList.remove(this)
            action()
        }

    }
}
