/*
 * Sets up crash capture once the insight SDK is running: crash file retention, activity tracking,
 * the crash handler and a scan for earlier crash files.
 */
package unnamed

import android.app.Application
import android.content.Context
import cn.melbezo.frodo.insight.FrodoInsight
import cn.melbezo.frodo.insight.FrodoStorage
import cn.melbezo.frodo.insight.crash.xcrash.ActivityMonitor
import cn.melbezo.frodo.insight.crash.xcrash.XCrash

/** What insight captures once the SDK is up: activity tracking, Java crashes and their log files. */
object InsightStrategy {
    private const val MAX_CRASH_FILES = 10
    private const val MAINTAIN_DELAY_MS = 5000L

    fun init(context: Context) {
        // Uses the SDK's crash directory when set, else the storage default.
        val dir = FrodoInsight.crashDir.get() ?: FrodoStorage.instance.getCrashDir()
        // Passes a cap of 10 crash files and a 5000 ms delay.
        CrashFileManager.getInstance().initialize(dir.absolutePath, MAX_CRASH_FILES, MAINTAIN_DELAY_MS)
        val app = context.applicationContext
        // Activity callbacks are registered only when the application context is an Application.
        if (app is Application) {
            ActivityMonitor.sharedInstance.registerActivityCallbacks(app)
        }
        // The crash handler is set up before the scan for existing crash files.
        XCrash.init(context)
        ActivityMonitor.sharedInstance.handleActionXCrashScan()
    }
}
