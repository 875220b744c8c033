package cn.melbezo.frodo.insight.crash.xcrash

import cn.melbezo.frodo.insight.FrodoInsight
import unnamed.InsightLogger

/** The logger of the crash capture: insight's own. */
object CrashLog {
    @JvmStatic
    fun getLogger(): InsightLogger = FrodoInsight.logger
}
