package unnamed

import cn.melbezo.frodo.insight.FrodoInsight
import cn.melbezo.frodo.insight.entity.DeviceInfo
import org.json.JSONObject

/** What was caught for one crash; stored as JSON in the record's detail column. */
class CrashDetail(
    val cause: String,
    var stackTrace: String,
    val thread: String = "",
    var hprof: String? = null,
    var logUrl: String? = null,
) {
    /** The uploaded log's address; set once the crash log went up. */
    val dio: String? get() = logUrl

    fun toJson(): JSONObject = JSONObject()
        .put("cause", cause)
        .put("stack_trace", stackTrace)
        .put("thread", thread)
        .put("hprof", hprof ?: "")
        .put("log_url", logUrl ?: "")

    companion object {
        fun fromJson(text: String): CrashDetail {
            val json = JSONObject(text)
            return CrashDetail(
                json.optString("cause"), json.optString("stack_trace"), json.optString("thread"),
                json.optString("hprof").ifEmpty { null }, json.optString("log_url").ifEmpty { null },
            )
        }
    }
}

/** A row of the CrashTask table (InsightDatabase): one crash, or one start record, to report. */
class CrashRecord(
    val pk: String,
    val isCrash: Int,
    val deviceInfo: DeviceInfo,
    val reportContent: CrashDetail?,
    val channel: String,
    val finger: String,
    val dioReference: String,
    var taskId: String?,
    val logFile: String?,
    val cti: Long,
    var retryCount: Int,
    var reported: Int,
) {
    /** The crash's fingerprint; FrodoInsight.tags lists the ones not to report. */
    val districtKey: String get() = dioReference

    fun toJson(): JSONObject {
        val json = deviceInfo.toJson()
        json.put("report_id", pk)
        json.put("is_crash", isCrash)
        json.put("crash_type", channel)
        json.put("crash_desc", finger)
        json.put("crash_code", dioReference)
        json.put("task_id", taskId ?: "")
        json.put("ct", cti)
        json.put("report_count", retryCount)
        reportContent?.let { json.put("detail", it.toJson()) }
        json.put("custom", JSONObject(FrodoInsight.customData.toString()))
        return json
    }
}

/** The CrashTask table. */
interface CrashTaskDao {
    fun insert(record: CrashRecord)
    fun update(record: CrashRecord): Int

    /** The oldest record not yet reported that has retries left, or null. */
    fun queryPending(): CrashRecord?

    /** Drops reported records and those out of retries. */
    fun cleanup(): Int

    companion object {
        const val MAX_RETRY = 5
    }
}
