/*
 * Saves downloaded media into public storage folders and makes the media library pick them up. For
 * images, Glide downloads the file while reporting progress. Once the cached file is ready, it is
 * copied on the IO dispatcher into a folder chosen by file type, named from the cleaned caller
 * name plus an extension taken from the file's MIME subtype, and then announced with a
 * media-scanner broadcast. Other downloads go through a queue, and once finished their file can be
 * renamed to its detected subtype and rescanned. getImageType reuses the Glide download only to
 * learn that subtype.
 */
package com.live.voicebar.util.download

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.norlavio.mojito.R
import com.live.voicebar.storage.Storage
import com.live.voicebar.widget.PostProgressHUD
import com.mitalin.ktx.getDirectory
import com.mitalin.ktx.getSubDirectory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import unnamed.AppContextProvider
import unnamed.DownloadCallback
import unnamed.DownloadQueue
import unnamed.HostActivity
import unnamed.MediaDownloadInfo
import unnamed.MimeTypeUtils
import unnamed.ProgressTarget

object DownloadManager {
    /**
     * 复制缓存文件到保存目录并通知媒体库扫描
     */
    private suspend fun copyAndRefreshStorage(
        context: Context,
        cacheFile: File,
        type: DownloadInfo.FileType,
        imageName: String,
    ) {
        val newFile = withContext(Dispatchers.IO) {
            val targetFile = getSaveDirectory(context, type)
            // The extension is the text after the last "/" of the MIME type, so "image/png" gives
            // "png". A "*" subtype falls back to "jpg".
            val extendName = MimeTypeUtils.getMimeType(cacheFile, false).let { it.substring(it.lastIndexOf("/") + 1) }.let { s ->
                if (s == "*") "jpg" else s
            }
            try {
                // A blank name is replaced by the current time in milliseconds, so the file still
                // gets a name.
                var saveName = if (imageName.isBlank()) System.currentTimeMillis().toString()
                else imageName
                // Removes backslashes, slashes, quotes, spaces and pipes, so a name such as
                // "my/pic 1" becomes "mypic1" and cannot point into a subfolder.
                saveName = saveName.replace("\\", "").replace("/", "").replace("\"", "")
                    .replace("'", "").replace(" ", "")
                    .replace("|", "")
                val mediaFile = File(targetFile, "$saveName.$extendName")
                // If a file with this name already exists, it is not overwritten. That existing
                // file is returned and scanned instead of the new copy.
                if (!mediaFile.exists()) cacheFile.copyTo(mediaFile, true)
                mediaFile
            } catch (e: Exception) {
                e.printStackTrace()
                // After any exception, the copy is retried once under a timestamp name. An
                // exception thrown here is not caught.
                val mediaFile = File(targetFile, "${System.currentTimeMillis()}.$extendName")
                if (!mediaFile.exists()) cacheFile.copyTo(mediaFile, true)
                mediaFile
            }
        }
        // The scan only starts once the IO block has returned the final file.
        scanMediaFile(context, newFile)
    }

    fun downloadImage(activity: HostActivity, uri: Uri, imageName: String) {
        val dialog = PostProgressHUD.show(
            activity,
            activity.getString(R.string.toast_save_success),
            activity.getString(R.string.toast_save_is), false
        )
        Glide.with(activity)
            .download(uri)
            .into(object : ProgressTarget<File>(uri.toString()) {
                override fun onProgress(bytesRead: Long, totalBytes: Long) {
                    // Progress is converted to a whole percent, for example 512 of 2048 bytes
                    // gives 25.
                    dialog.setProgress((bytesRead * 100 / totalBytes).toInt())
                }

                @SuppressLint("MissingPermission")
                override fun onResourceReady(cacheFile: File, transition: Transition<in File>?) {
                    // The copy runs in the activity's lifecycle scope. The dialog is dismissed
                    // only after the copy and scan have finished.
                    activity.lifecycleScope.launch {
                        dialog.setProgress(100)
                        copyAndRefreshStorage(
                            activity,
                            cacheFile,
                            DownloadInfo.FileType.IMAGE, imageName
                        )
                        dialog.dismissWithAnimation()
                    }
                }

                override fun progressGranularity(): Float {
                    return 0.2f
                }

                override fun onDownloadStarted() {

                }

                override fun onDownloadFinished() {

                }
            })
    }

    /**
     * 使用下载队列下载文件
     */
    fun enqueueDownload(downloadInfo: MediaDownloadInfo, callback: DownloadCallback?) {
        DownloadQueue.enqueue(downloadInfo, callback, false)
    }

    fun getSaveDirectory(context: Context, type: DownloadInfo.FileType?): File {
        // APK files go to the "app" directory. Videos and images go to a Pictures subfolder named
        // after the app label. Any other type, including null, goes to Downloads.
        val targetFile = when (type) {
            DownloadInfo.FileType.APK -> getDirectory(context, "app")
            DownloadInfo.FileType.VIDEO, DownloadInfo.FileType.IMAGE -> getSubDirectory(
                context, Environment.DIRECTORY_PICTURES,
                context.getString(AppContextProvider.getContext().applicationInfo.labelRes)
            )

            else -> getDirectory(context, Environment.DIRECTORY_DOWNLOADS)
        }
        // Ensures the directory exists before it is returned, so callers can write into it
        // directly.
        Storage.ensureDirectory(targetFile)
        return targetFile
    }

    suspend fun getImageType(activity: HostActivity, uri: Uri, progress: (Int) -> Unit): String {
        // Suspends until Glide either delivers the cached file or fails. The file's MIME subtype
        // is then returned, for example "image/gif" gives "gif".
        return suspendCancellableCoroutine<File?> { continuation ->
            Glide.with(activity)
                .download(uri)
                .into(object : ProgressTarget<File>(uri.toString()) {
                    override fun onProgress(bytesRead: Long, totalBytes: Long) {
                        progress((bytesRead * 100 / totalBytes).toInt())
                    }

                    @SuppressLint("MissingPermission")
                    override fun onResourceReady(cacheFile: File, transition: Transition<in File>?) {
                        // Reports 100 percent before resuming, so callers see progress complete
                        // before the type arrives.
                        activity.lifecycleScope.launch {
                            progress(100)
                            continuation.resume(cacheFile, null)
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // A failed download gives no file, so the type is unknown ("").
                        if (continuation.isActive) {
                            continuation.resume(null, null)
                        }
                    }

                    override fun progressGranularity(): Float {
                        return 0.2f
                    }

                    override fun onDownloadStarted() {
                    }

                    override fun onDownloadFinished() {
                    }
                })
        }?.let { MimeTypeUtils.getMimeType(it, false).let { s -> s.substring(s.lastIndexOf("/") + 1) } } ?: ""
    }

    fun scanMediaFile(context: Context, file: File) {
        // Asks the media scanner to index this single file through a broadcast carrying its file
        // Uri.
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
            data = Uri.fromFile(file)
        }
        context.sendBroadcast(scanIntent)
    }

    /**
     * 下载完修改文件名字
     */
    fun renameDownloadedFile(mediaDownloadInfo: MediaDownloadInfo) {
        val context = AppContextProvider.getContext()
        val newFile =
            getSaveDirectory(context, mediaDownloadInfo.getFileType())
        val fileName = mediaDownloadInfo.getFileName()
        // Expects the queued download to already sit in the save directory for its type, under its
        // reported file name.
        val downloadFile = File(newFile, fileName)
        val extendName = MimeTypeUtils.getMimeType(downloadFile, false).let { it.substring(it.lastIndexOf("/") + 1) }
        // Keeps everything up to and including the last dot and swaps in the detected extension,
        // so "clip.tmp" with "video/mp4" becomes "clip.mp4".
        val newFileName =
            "${fileName.substring(0, fileName.lastIndexOf(".") + 1)}${extendName}"
        val renamedFile = File(newFile, newFileName)
        downloadFile.renameTo(renamedFile)
        // The renamed file is scanned so the media library lists it under its new name.
        scanMediaFile(context, renamedFile)
    }
}
