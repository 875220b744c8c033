package cn.melbezo.frodo.insight.crash.xcrash

import android.content.Context
import android.os.Process
import android.util.Log
import cn.melbezo.frodo.insight.FrodoInsight
import cn.melbezo.frodo.insight.crash.CrashMode
import cn.melbezo.frodo.insight.procesor.InsightCrashProc
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.CrashDetail
import unnamed.CrashFileManager
import unnamed.DefaultLogger

/**
 * Java crash capture: an uncaught exception is written to a crash log file and stored as a crash
 * record, then handed on to the handler that was there before.
 */
object XCrash {
    @JvmField
    val CharSet: Charset = Charset.forName("UTF-8")

    private val installed = AtomicBoolean(false)

    fun init(context: Context) {
        if (!installed.compareAndSet(false, true)) return
        val appContext = context.applicationContext ?: context
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            try {
                handleCrash(appContext, thread, throwable)
            } catch (e: Throwable) {
                CrashLog.getLogger().error("xcrash", "save java crash failed", e)
            }
            previous?.uncaughtException(thread, throwable)
        }
    }

    private fun handleCrash(context: Context, thread: Thread, throwable: Throwable) {
        val trace = Log.getStackTraceString(throwable)
        val monitor = ActivityMonitor.sharedInstance
        val text = StringBuilder()
            .append("Crash time: ").append(SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())).append('\n')
            .append("Crash type: java\n")
            .append("pid: ").append(Process.myPid()).append(", tid: ").append(Process.myTid())
            .append(", name: ").append(thread.name).append('\n')
            .append("foreground: ").append(monitor.isForeground()).append('\n')
            .append('\n').append(trace).append('\n')
            .append("activities:\n").append(monitor.tracker.events().joinToString("\n")).append('\n')
            .append("\nlogs:\n").append(DefaultLogger.recentLines().joinToString("\n")).append('\n')
            .toString()
        val file = CrashFileManager.getInstance().createLogFile("java")
        file?.writeText(text, CharSet)
        FrodoInsight.logger.log("Insight", "java crash saved to ${file?.absolutePath}")
        InsightCrashProc.saveCrash(CrashMode.JAVA, context, CrashDetail(trace, text, thread.name), file?.absolutePath)
    }
}
