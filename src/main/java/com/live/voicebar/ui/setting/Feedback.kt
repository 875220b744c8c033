/*
 * Packs crash and log folders into a timestamped zip and hands it to an email send intent.
 * sendFeedback runs the steps in order: createLogFile stages and compresses on the IO dispatcher,
 * the zip's path is stored, and createFeedbackIntent attaches the zip as a FileProvider URI before
 * a chooser starts.
 */
package com.live.voicebar.ui.setting

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.FileProvider
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.storage.Storage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AppContextHolder
import unnamed.ZipHelper
import unnamed.newTask
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

object Feedback {
    /**
     * The stamp only goes down to the minute, so two archives made in the same minute share one
     * file name and one staging folder name.
     */
    val dateFormat = SimpleDateFormat("yyyyMMddHHmm", Locale.US)
    /**
     * Holds the absolute path of the most recent archive made by sendFeedback.
     */
    val logPath : AtomicReference<String> = AtomicReference("")

    private fun copyFiles(dir: File, vararg files: File?) {
        files.forEach {
            if (it != null && !it.name.contains("hprof")) {
                try {
                    // Each source is copied onto dir itself, so folder contents merge, and a later
                    // source overwrites files at the same relative path.
                    it.copyRecursively(dir, true)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    suspend fun createLogFile(): File = withContext(Dispatchers.IO) {
        val logDir = Storage.tempDir
        val time = dateFormat.format(Date(System.currentTimeMillis()))

        val outFile = File(logDir, "$time.zip")
        val tempDir = File(logDir, "$time-dist")

        // Clears a staging folder left by an earlier run in the same minute so its stale files are
        // not zipped.
        try {
            tempDir.deleteRecursively()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        Storage.ensureDirectory(tempDir)
        copyFiles(
            tempDir,
            Storage.crashDir,
            Storage.logDir,Storage.logCacheDir
        )

        // compress log files.

        try {
            // On failure the trace is printed and outFile is still returned, so the file may be
            // missing or partial.
            ZipHelper.compress(outFile, { file -> isExcludedFile(file) }, tempDir)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return@withContext outFile
    }

    /**
     * A null file is never excluded; a path containing mmap3 or .clean.xcrash, or a name
     * containing hprof, is excluded.
     */
    private fun isExcludedFile(file: File?): Boolean {
        if (file != null) {
            return file.absolutePath.contains("mmap3") || file.absolutePath.contains(".clean.xcrash") ||
                file.name.contains("hprof")
        }
        return false
    }

    fun createFeedbackIntent(
        context: Context,
        recipient: String,
        subject: String,
        body: String,
        logFile: File
    ): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)

        // Throws if the authority or the file's location does not match a configured FileProvider;
        // sendFeedback catches that.
        val uri = FileProvider.getUriForFile(
            context,
            "one.bitea.nft.provider.LogFileProvider",
            logFile
        )

        intent.putExtra(Intent.EXTRA_STREAM, uri)

        // Other apps cannot read the content URI by default, so read access goes to each activity
        // that can handle this send.
        val resInfoList = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        return intent
    }

    suspend fun sendFeedback() {
        try {
            val context = AppContextHolder.appContext
            val logFile = createLogFile()
            this.logPath.set(logFile.absolutePath)
            val feedbackIntent = createFeedbackIntent(
                context, "support@mail.example",
                "App Feedback",
                "请添加问题描述和日志文件.",
                logFile
            )

            val chooserIntent = Intent.createChooser(
                feedbackIntent.newTask(),
                "Send mail..."
            )

            context.startActivity(chooserIntent.newTask())
        } catch (e: Throwable) {
            e.printStackTrace()
            showErrorToast(e)
        }
    }
}
