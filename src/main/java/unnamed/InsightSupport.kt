package unnamed

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.HandlerThread
import android.os.Process
import android.util.Log
import cn.melbezo.frodo.insight.InsightKey
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID
import java.util.zip.GZIPOutputStream

/** Where insight writes its own log lines. */
interface InsightLogger {
    fun log(tag: String, msg: String)
    fun info(tag: String, msg: String)
    fun error(tag: String, msg: String, t: Throwable?)
    fun logException(tag: String, t: Throwable)
}

/** Logs to logcat and keeps the latest lines for the crash log. */
class DefaultLogger : InsightLogger {
    override fun log(tag: String, msg: String) {
        Log.d(tag, msg)
        keep("D", tag, msg)
    }

    override fun info(tag: String, msg: String) {
        Log.i(tag, msg)
        keep("I", tag, msg)
    }

    override fun error(tag: String, msg: String, t: Throwable?) {
        Log.e(tag, msg, t)
        keep("E", tag, if (t == null) msg else "$msg: $t")
    }

    override fun logException(tag: String, t: Throwable) {
        Log.e(tag, t.message ?: t.javaClass.name, t)
        keep("E", tag, t.toString())
    }

    companion object {
        private const val MAX_LINES = 200
        private val lines = ArrayDeque<String>()

        private fun keep(level: String, tag: String, msg: String) = synchronized(lines) {
            lines.addLast("${System.currentTimeMillis()} $level/$tag: $msg")
            if (lines.size > MAX_LINES) lines.removeFirst()
        }

        /** The latest log lines, oldest first. */
        fun recentLines(): List<String> = synchronized(lines) { lines.toList() }
    }
}

/** Facts about the current process and the app build. */
object ProcessChecker {
    fun isDebuggable(): Boolean {
        val info = AppContextProvider.get().applicationInfo
        return info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    fun processName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= 28) return android.app.Application.getProcessName()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    }

    /** The main process is the one named after the package. */
    fun isMainProcess(context: Context): Boolean {
        val name = processName(context) ?: return true
        return name == context.packageName
    }
}

object AppInfoHelper {
    /** The version name and version code of the installed app. */
    fun appVersion(context: Context): Pair<String, Long> {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        val code = if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
        return (info.versionName ?: "") to code
    }
}

/** The background thread insight syncs on. */
class InsightThread : HandlerThread("frodo-insight", Process.THREAD_PRIORITY_BACKGROUND)

/** Cache keys: the topic name first, so the sync can tell the topics apart by it. */
object InsightTopics {
    fun keyOf(key: InsightKey): String = "${key.name}_${System.currentTimeMillis()}_${UUID.randomUUID()}"
}

/** Primary keys of the crash table. */
object PkGenerator {
    fun generatePK(key: InsightKey): String = "${key.name.lowercase()}-${UUID.randomUUID()}"
}

class FileUtil {
    companion object {
        val instance = FileUtil()
    }

    /** Makes the directory (and its parents); a file in its place is replaced. */
    fun createDir(dir: File): Boolean {
        if (dir.isDirectory) return true
        if (dir.exists()) dir.delete()
        return dir.mkdirs()
    }
}

/** Request bodies: the JSON text, gzip-compressed. */
object BodyCodec {
    fun encode(raw: String): ByteArray {
        val out = ByteArrayOutputStream()
        GZIPOutputStream(out).use { it.write(raw.toByteArray(Charsets.UTF_8)) }
        return out.toByteArray()
    }
}
