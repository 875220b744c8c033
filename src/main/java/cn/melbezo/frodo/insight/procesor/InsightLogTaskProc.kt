/*
 * Builds task-creation requests from app, device and caller data and sends them to InsightApi. It
 * also uploads a log file using temporary storage credentials, then reports the file's URL, size
 * and MD5. submitTask returns whatever createTask gives back, and uploadCrashLog needs a task id
 * and file key from the caller. Any failure inside uploadCrashLog is printed and turned into a
 * null result.
 */
package cn.melbezo.frodo.insight.procesor

import android.os.Build
import cn.melbezo.frodo.insight.FrodoInsight
import cn.melbezo.frodo.insight.api.InsightApi
import java.io.File
import org.json.JSONObject
import unnamed.AppInfoHelper

object InsightLogTaskProc {
    suspend fun submitTask(
        taskType: Int,
        did: String?,
        mid: Long?,
        channel: String?,
        reason: String,
        creator: String
    ): String {
        val request = JSONObject()
        request.put("app_ver", AppInfoHelper.appVersion(FrodoInsight.appContext).first)
        request.put("task_type", taskType)
        request.put("app_name", FrodoInsight.currentAppId)
        request.put("mid", mid)
        request.put("chan", channel)
        request.put("did", did)
        request.put("dev_type", 0)
        request.put("model", Build.MODEL)
        request.put("cellular", 0)
        request.put("mask", 16)
        // Keeps at most 120 characters: a 200-character reason is cut to its first 120, and a
        // shorter one is sent whole without the substring ever going out of range.
        request.put("reason", reason.substring(0, Math.min(reason.length, 120)))
        request.put("creator", creator)
        return InsightApi.createTask(request)
    }

    suspend fun uploadCrashLog(taskId: String, fileKey: String, log: File): String? {
        try {
            val sts = FrodoInsight.getSTS(FrodoInsight.currentArea.area)
            FrodoInsight.logger.info("Insight", sts.toString())
            val result = FrodoInsight.uploader.upload(log, sts.bucket, sts.ep, sts.aid, sts.sid, fileKey, true) as String

            FrodoInsight.logger.info("Insight", "destURL:" + result)

            val filesize = log.length()
            val localMd5 = FrodoInsight.fileMd5(log)
            val request = JSONObject()
            request.put("task_id", taskId)
            request.put("file_size", filesize)
            request.put("file_url", result)
            request.put("file_md5", localMd5)
            // The report is sent only after the upload returned a URL; if this report throws, the
            // file is already uploaded but the method still returns null.
            InsightApi.reportLogInfo(request)

            return result
        } catch (err: Throwable) {
            err.printStackTrace()
        }
        return null
    }
}
