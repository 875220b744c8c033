/*
 * Streams the file at a DownloadInfo url with one lazily made OkHttpClient into the save directory
 * DownloadManager gives for its file type. The callback hears progress after each 8 KB read, then
 * taskEnd. Any exception deletes the partial file and ends with ERROR. An install starts only when
 * asked and when verifyFile accepts the file. The work runs on the IO dispatcher.
 */
package unnamed

import com.live.voicebar.util.download.DownloadInfo
import com.live.voicebar.util.download.DownloadManager
import com.live.voicebar.util.download.okdownload.core.cause.EndCause
import com.live.voicebar.util.download.util.ApkUtils
import java.io.File
import java.util.zip.ZipFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** Downloads an app's APK into the app's APK folder and, when asked, starts its install. */
object ApkDownloadManager {
    private val client by lazy { OkHttpClient() }

    /** An APK that is whole: a readable archive with a manifest. */
    @JvmStatic
    fun verifyFile(file: File): Boolean {
        // A missing or empty file fails before it is opened as an archive.
        if (!file.isFile || file.length() <= 0L) return false
        return try {
            // A truncated or corrupt download throws when opened, and that counts as false.
            ZipFile(file).use { it.getEntry("AndroidManifest.xml") != null }
        } catch (e: Exception) {
            false
        }
    }

    /** Downloads [info]'s file; [callback] hears the progress and the end; [install] starts the install of a whole APK. */
    suspend fun download(info: DownloadInfo, callback: DownloadCallback?, install: Boolean) = withContext(Dispatchers.IO) {
        val dir = DownloadManager.getSaveDirectory(AppContextProvider.context(), info.getFileType())
        val target = File(dir, info.getFileName())
        try {
            client.newCall(Request.Builder().url(info.getUrl()).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) throw java.io.IOException("HTTP " + response.code)
                // contentLength is -1 when the server sends no length, and progress gets that
                // total as it is.
                val total = body.contentLength()
                var current = 0L
                target.outputStream().use { out ->
                    body.byteStream().use { input ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            out.write(buffer, 0, read)
                            current += read
                            callback?.progress(current, total)
                        }
                    }
                }
            }
            // COMPLETED is sent before the APK check, so a file that fails verifyFile still ends
            // as completed, only with no install.
            callback?.taskEnd(EndCause.COMPLETED, null)
            if (install && verifyFile(target)) ApkUtils.installApkAndCheckPermission(target.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
            // The partial file is removed, so a later call does not find a half-written APK at the
            // target path.
            target.delete()
            callback?.taskEnd(EndCause.ERROR, e)
        }
    }
}
