/*
 * Uploads crash reports, blocking the calling thread on a coroutine. A flag shared by all
 * instances makes a call return at once while another run is marked active.
 */
package cn.melbezo.frodo.insight.sync

import cn.melbezo.frodo.insight.procesor.InsightCrashProc
import kotlinx.coroutines.runBlocking
import java.util.concurrent.atomic.AtomicBoolean

class InsightCrashSyncRunnable : Runnable {

    companion object {
        private val isRunning = AtomicBoolean()
    }

    override fun run() {
        if (isRunning.get()) {
            return
        }
        try {
            isRunning.set(true)
            // sync crash log
            runBlocking { InsightCrashProc.sendCrashReport() }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            // Cleared even after a failure, so later runs are not skipped.
            isRunning.set(false)
        }
    }
}
