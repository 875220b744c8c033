/*
 * Stores crash records in the local database and later sends them as reports, one pending record
 * per send call. saveCrash takes a captured CrashDetail, may dump the heap, cuts the stack trace
 * to size, fingerprints the cause with summarizeCause, inserts the row and starts a sync.
 * saveCrashRecord inserts a bare row with isCrash 0 and no report content. sendCrashReport takes
 * one pending row, may create an upload task, uploads its log file and heap dump, posts the
 * report, and then marks the row reported or counts a retry. After each send, the crash directory
 * is trimmed.
 */
package cn.melbezo.frodo.insight.procesor

import android.content.Context
import android.os.SystemClock
import cn.melbezo.frodo.insight.FrodoInsight
import cn.melbezo.frodo.insight.FrodoStorage
import cn.melbezo.frodo.insight.InsightKey
import cn.melbezo.frodo.insight.api.InsightApi
import cn.melbezo.frodo.insight.crash.CrashMode
import cn.melbezo.frodo.insight.crash.Tailor
import cn.melbezo.frodo.insight.database.InsightDatabase
import cn.melbezo.frodo.insight.sync.InsightSync
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlin.math.min
import unnamed.CrashDetail
import unnamed.CrashRecord
import unnamed.PkGenerator

object InsightCrashProc {

    /**
     * Inserts a record with isCrash 0, channel "crash", an empty fingerprint and a timestamp in
     * whole seconds, closes the database, then runs or posts a sync.
     */
    suspend fun saveCrashRecord(context: Context) {
        val deviceInfo = FrodoInsight.device
        val uuid = PkGenerator.generatePK(InsightKey.CRASH)
        val crashRecord = CrashRecord(
            pk = uuid,
            isCrash = 0,
            deviceInfo = deviceInfo,
            reportContent = null,
            channel = "crash",
            finger = "",
            dioReference = "",
            null,
            null,
            System.currentTimeMillis() / 1000,
            0,
            0
        )
        InsightDatabase.getDatabase().getCrashTaskDao().insert(crashRecord)
        InsightDatabase.closeDatabase()
        InsightSync.runOrPostSync()
    }

    /**
     * Not suspending, so the insert and any heap dump run on the caller's thread.
     */
    fun saveCrash(
        crashMode: CrashMode,
        context: Context,
        detail: CrashDetail,
        logPath: String?,
    ) {
        // The logged cost only covers reading FrodoInsight.device, because it is measured before
        // any heap dump or insert.
        val saveStart = SystemClock.elapsedRealtime()
        val deviceInfo = FrodoInsight.device
        FrodoInsight.logger.log(
            "Insight",
            "pre save $crashMode crash.logPath:${logPath}.deviceInfo cost:${SystemClock.elapsedRealtime() - saveStart}"
        )
        val cause = detail.cause
        val uuid: String = PkGenerator.generatePK(InsightKey.CRASH)
        // A heap dump is taken only for a non-empty cause that either passes tailorPredicate or
        // reads as out-of-memory; an empty cause never triggers one.
        if (cause.isNotEmpty() && (FrodoInsight.tailorPredicate(cause) || cause.isOutOfMemory())) {
            try {
                // The dump is named after the record's pk, so the file and its database row share
                // one key.
                val hprofFile = File(FrodoStorage.instance.getCrashDir(), "${uuid}.hprof")
                try {
                    if (hprofFile.exists()) {
                        hprofFile.delete()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // If the dump throws IOException, detail.hprof is never set and the crash is still
                // saved without a dump.
                Tailor.dumpHprofData(hprofFile.absolutePath, true)
                detail.hprof = hprofFile.absolutePath
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val stackTrace = detail.stackTrace
        // Keeps at most 20 KiB of characters: a 50,000-character trace is cut to its first 20,480,
        // and a shorter one is kept whole.
        detail.stackTrace = stackTrace.subSequence(0, min(stackTrace.length, 20*1024)).toString()
        // The channel is the CrashMode constant's name in lower case. finger keeps the raw cause,
        // and dioReference keeps its normalized hash.
        val materialCrash = CrashRecord(
            pk = uuid,
            isCrash = 1,
            deviceInfo = deviceInfo,
            reportContent = detail,
            channel = crashMode.name.lowercase(Locale.getDefault()),
            finger = cause,
            dioReference = summarizeCause(cause),
            null,
            logFile = logPath,
            System.currentTimeMillis() / 1000,
            0,
            0
        )
        InsightDatabase.getDatabase().getCrashTaskDao().insert(materialCrash)

        FrodoInsight.logger.log(
            "Insight",
            "save $crashMode crash${materialCrash.pk}"
        )
        // The started flag is passed along so the sync can tell whether the SDK has finished
        // starting.
        InsightSync.runOrPostSync(FrodoInsight.startedFlag.get())
    }

    /**
     * Builds a stable fingerprint. For a cause of at least ten lines, it keeps the first ten
     * non-empty lines that don't match systemLibraryPattern. Shorter causes are used whole. The
     * result is then stripped of volatile parts by the regexes and hashed with MD5.
     */
    fun summarizeCause(cause: String): String {
        var text = cause
        val fragments = cause.lines()
        if (!fragments.isNullOrEmpty() && fragments.size >= 10) {
            val sb = StringBuilder()
            var lineCount = 0
            for (line in fragments.withIndex()) {
                // Because this branch needs at least ten lines, the limit is always exactly 10.
                // Skipped library lines don't count toward it.
                if (lineCount < 10.coerceAtMost(fragments.size) && line.value.isNotEmpty()) {
                    // Drops everything up to and including the first "==". For "pid==Foo.bar",
                    // indexOf gives 3, so the kept text starts at 5 and is "Foo.bar".
                    val skipIndex = if (line.value.contains("==")) {
                        line.value.indexOf("==", 0) + 2
                    } else {
                        0
                    }.coerceAtLeast(0)
                    // The start is capped at length-1: for "ab==" the skip of 4 becomes 3, which
                    // keeps "=" instead of producing an empty slice.
                    val modified = line.value.subSequence(
                        skipIndex.coerceAtMost(line.value.length - 1),
                        line.value.length
                    )
                    if (!InsightPatternProc.systemLibraryPattern.matcher(modified).find()) {
                        lineCount++
                        sb.append(modified)
                        sb.append("\n")
                    }
                }
            }
            text = sb.toString()
        }
        val patterns = InsightPatternProc
        // The order matters. Code-line references collapse to ")" before native frames, addresses,
        // offsets and stack markers are removed. Whitespace goes last, so spacing differences
        // can't change the hash.
        var result = patterns.codeLinePattern.matcher(text).replaceAll(")")
        result = patterns.nativeLinePattern.matcher(result).replaceAll("")
        result = patterns.nativePattern.matcher(result).replaceAll("")
        result = patterns.addressPattern.matcher(result).replaceAll("")
        result = patterns.offsetPattern.matcher(result).replaceAll("")
        result = patterns.stackPattern.matcher(result).replaceAll("")
        result = patterns.whiteSpacePattern.matcher(result).replaceAll("")
        result = FrodoInsight.stringMd5(result)
        return result
    }

    /**
     * Removes whitespace first and then matches case-insensitively, so "Out Of Memory" and
     * "java.lang.OutOfMemoryError" both count as out-of-memory.
     */
    private fun String.isOutOfMemory(): Boolean {
        val patterns = InsightPatternProc
        val stripped = patterns.whiteSpacePattern.matcher(this)
            .replaceAll("")
        var oom = stripped.contains("outofmemory", true)
        if (!oom) {
            oom = stripped.contains("appvssabnormalvmsize", true)
        }
        return oom
    }


    /**
     * Handles at most one record per call. The delayed sync it posts brings later records through
     * here again.
     */
    suspend fun sendCrashReport() {
        try {
            InsightDatabase.apply {
                val crashTaskDao = getDatabase().getCrashTaskDao()
                val materialCrash = crashTaskDao.queryPending()
                if (materialCrash != null) {
                    FrodoInsight.logger.log(
                        "Insight",
                        "send is_crash:${materialCrash.isCrash} report logfile:${materialCrash.logFile}."
                    )
                    // A record whose districtKey is in FrodoInsight.tags is marked reported and
                    // dropped without being sent.
                    if (FrodoInsight.tags.contains(materialCrash.districtKey)) {
                        FrodoInsight.logger.log("Insight", "drop by the district key.")
                        materialCrash.reported = 1
                        crashTaskDao.update(materialCrash)
                    } else {
                        try {
                            // The log upload path applies only to real crashes (isCrash 1) whose
                            // report content has no dio value.
                            if (materialCrash.isCrash == 1) {
                                // 崩溃任务上传日志,可以使用协程等待结果
                                val crashDio = materialCrash.reportContent?.dio
                                if (crashDio.isNullOrEmpty()) {
                                    val logFile = materialCrash.logFile
                                    // A missing or absent log path becomes null. A task can still
                                    // be created, but no log file is uploaded.
                                    val logFileOrNull = if (logFile.isNullOrEmpty() || !File(logFile).exists()) {
                                        null
                                    } else {
                                        File(logFile)
                                    }
                                    // The task id is created once and stored on the row, so
                                    // retries reuse it instead of creating a new task.
                                    if (materialCrash.taskId == null || materialCrash.taskId!!
                                            .isEmpty()
                                    ) {
                                        try {
                                            val did = FrodoInsight.did
                                            val uid: Long =
                                                FrodoInsight.customData.optLong("UserId", 0L)
                                            val channel =
                                                FrodoInsight.customData.optString("channel")
                                            // If task creation throws, tid is null and the row is
                                            // left unchanged, so the next attempt tries to create
                                            // the task again.
                                            val tid = try {
                                                FrodoInsight.createUploadTask(
                                                    taskType = 3,
                                                    did = did,
                                                    mid = uid,
                                                    channel = channel,
                                                    reason = "crash at ${materialCrash.cti}"
                                                )
                                            } catch (e: Throwable) {
                                                e.printStackTrace()
                                                null
                                            }
                                            if (!tid.isNullOrEmpty()) {
                                                materialCrash.taskId = tid
                                                crashTaskDao.update(materialCrash)
                                            }
                                        } catch (e: Throwable) {
                                            e.printStackTrace()
                                        }
                                    }

                                    FrodoInsight.logger.log(
                                        "Insight",
                                        "task_id[${materialCrash.taskId}] is created. prepare send crash."
                                    )
                                    // Without a task id the log upload is skipped, but the crash
                                    // report is still sent below.
                                    val tid = materialCrash.taskId
                                    if (tid != null) {
                                        FrodoInsight.logger.log(
                                            "Insight",
                                            "start upload log file. tid:${tid} lf:${logFileOrNull}"
                                        )
                                        if (logFileOrNull != null) {
                                            // The remote path is built from "crash", the task id
                                            // and the log file's base name.
                                            val prefix = FrodoStorage.instance.buildFilePath(
                                                "crash",
                                                tid,
                                                logFileOrNull.nameWithoutExtension
                                            )
                                            val fileAddress = InsightLogTaskProc.uploadCrashLog(
                                                tid,
                                                prefix,
                                                logFileOrNull
                                            )
                                            // The log URL is saved to the row before the report is
                                            // sent, so the next steps see it in reportContent.
                                            materialCrash.reportContent?.logUrl = fileAddress
                                            crashTaskDao.update(materialCrash)
                                        }
                                    }
                                }
                            }
                            // When the SDK is disabled, the dump path is cleared so the report
                            // carries no heap reference.
                            if (!FrodoInsight.isEnabled) {
                                // 降级
                                materialCrash.reportContent?.hprof = ""
                            } else {
                                val hprofFile = materialCrash.reportContent?.hprof
                                if (hprofFile != null) {
                                    // a failed heap dump upload does not stop the report
                                    try {
                                        // A value starting with "http" is treated as an already
                                        // uploaded URL and kept. A local path is cleared first, so
                                        // if the file is gone or the upload throws, the report
                                        // goes out with an empty hprof.
                                        if (!hprofFile.startsWith("http")) {
                                            materialCrash.reportContent?.hprof = ""

                                            val uploader = FrodoInsight.uploader
                                            val prefix = FrodoStorage.instance.buildHprofPath(
                                                "tailor",
                                                materialCrash.pk
                                            )
                                            val dumpFile = File(hprofFile)
                                            if (dumpFile.exists()) {
                                                // Upload credentials are fetched for the current
                                                // area on each upload.
                                                val sts = FrodoInsight.getSTS(FrodoInsight.currentArea.area)
                                                val recordURL = uploader.upload(
                                                    dumpFile,
                                                    sts.bucket,
                                                    sts.ep,
                                                    sts.aid,
                                                    sts.sid,
                                                    prefix,
                                                    false,
                                                )
                                                FrodoInsight.logger.log("Insight", "destURL:${recordURL}")
                                                materialCrash.reportContent?.hprof = recordURL
                                                crashTaskDao.update(materialCrash)
                                            }
                                        }
                                    } catch (e: Throwable) {
                                        e.printStackTrace()
                                    }
                                }
                            }

                            // Serialized only after the log and dump steps, so the JSON carries
                            // whatever URLs they set.
                            val report = materialCrash.toJson()
                            val reportId = report.optString("report_id")
                            FrodoInsight.logger.log(
                                "Insight",
                                "prepare report:${reportId} "
                            )
                            InsightApi.reportCrash(report)
                            // reported is set only after reportCrash returns without throwing.
                            materialCrash.reported = 1
                            crashTaskDao.update(materialCrash)
                            FrodoInsight.logger.log(
                                "Insight",
                                "runBlocking->updateTask[${reportId}] task complete."
                            )
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            // Any failure in the send steps bumps retryCount and persists it, and
                            // reported is left unchanged.
                            materialCrash.retryCount = materialCrash.retryCount + 1
                            crashTaskDao.update(materialCrash)
                        }
                        // Runs after both success and failure, so another pass is always scheduled
                        // after a send attempt.
                        InsightSync.postSyncDelayed(InsightSync.syncDelayMillis)
                    }


                } // crash report
                // Cleanup and closing run whether or not a pending record existed, but an
                // exception thrown earlier skips them.
                crashTaskDao.cleanup()
                closeDatabase()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            // drop the oldest file once the crash directory holds more than three
            FrodoStorage.instance.getCrashDir().listFiles()?.let {
                // Only one entry is removed per call: a directory with six entries is left with
                // five. deleteRecursively also removes a subdirectory.
                if (it.size > 3) {
                    it.sortBy { file -> file.lastModified() }
                    it.first().deleteRecursively()
                }
            }
        }
    }


} // InsightCrashProc
