/*
 * Hands a downloaded APK to the system installer and keeps a pending install request so it can be
 * retried. installApkAndCheckPermission checks the file and then launches a coroutine on the
 * current MainActivity. On O and later, when installs cannot yet be requested, that coroutine
 * saves the path and a timestamp in NftDataStore, asks for install permission, calls installApk if
 * granted, and then clears both keys. checkAndInstallApk reads those keys and calls
 * installApkAndCheckPermission again while the record is recent.
 */
package com.live.voicebar.util.download.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.live.voicebar.configuration.NftDataStore
import com.live.voicebar.initializer.logger
import com.live.voicebar.ui.main.MainActivity
import com.live.voicebar.ui.publish.BiTeaPermission
import java.io.File
import kotlinx.coroutines.launch
import unnamed.AppContextProvider
import unnamed.StringUtils

object ApkUtils {

    @JvmStatic
    fun installApkAndCheckPermission(apkPath: String?): Boolean {
        try {
            if (apkPath.isNullOrEmpty()) {
                return false
            }
            val apkFile = File(apkPath)
            if (!apkFile.exists()) {
                return false
            }
            val activity = MainActivity.currentActivity()
            // When there is no current activity, nothing is launched, yet the method still returns
            // true, so true only means the file existed.
            activity?.lifecycleScope?.launch {
                try {
                    val context = AppContextProvider.context()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val canInstall = activity.packageManager.canRequestPackageInstalls()
                        if (!canInstall) {
                            // Remember the pending install so checkAndInstallApk can retry it later
                            NftDataStore.setValue(
                                context = context,
                                key = "need_check_install_apk_path",
                                value = apkPath
                            )
                            NftDataStore.setValue(
                                context = context,
                                key = "need_check_install_apk_timestamp",
                                value = System.currentTimeMillis()
                            )
                        }
                    }
                    // The install is attempted only when this returns true. Either way, the keys
                    // are cleared below.
                    val hasInstallPermission = BiTeaPermission.requestInstallPermission(activity)
                    if (hasInstallPermission) {
                        installApk(activity, apkPath)
                    }
                    // The saved record survives only if the coroutine stops before this point,
                    // through cancellation of the activity's scope or an exception that jumps to
                    // the catch.
                    NftDataStore.setValue(
                        context = context,
                        key = "need_check_install_apk_path",
                        value = ""
                    )
                    NftDataStore.setValue(
                        context = context,
                        key = "need_check_install_apk_timestamp",
                        value = 0L
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    logger.d("ApkUtils",e)
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * This is a suspend function because it reads from NftDataStore.
     */
    suspend fun checkAndInstallApk() {
        val context = AppContextProvider.context()
        val apkPath =
            NftDataStore.getValue(
                context = context,
                key = "need_check_install_apk_path",
                defaultValue = ""
            )
        Log.d("ApkUtils", "checkAndInstallApk: apkPath: $apkPath")
        if (StringUtils.isEmpty(apkPath)) {
            return
        }
        // With the default of 0, the difference below is huge, so a missing timestamp is never
        // retried.
        val timestamp = NftDataStore.getValue(context, "need_check_install_apk_timestamp", 0L)
        val currentTime = System.currentTimeMillis()
        // Worked example: stored 1,000,000 and now 1,200,000 gives 200,000 ms, which is under
        // 300,000, so the install is retried. Now 1,400,000 gives 400,000, so it is skipped. A
        // clock moved backwards gives a negative value, which is retried.
        val time = currentTime - timestamp
        Log.d("ApkUtils", "checkAndInstallApk: timestamp: $timestamp, currentTime: $currentTime, time: $time")
        // Retry only within five minutes of the request
        if (time > 1000 * 60 * 5) {
            return
        }
        // If permission is still missing, this call stores the path again with a fresh timestamp.
        // Its result is ignored.
        installApkAndCheckPermission(apkPath)
    }

    fun installApk(context: Context, apkPath: String?): Boolean {
        return try {
            if (apkPath.isNullOrEmpty()) {
                return false
            }
            val apkFile = File(apkPath)
            if (!apkFile.exists()) {
                return false
            }

            // From N on, a file URI handed to another app is rejected, so a FileProvider content
            // URI with a read grant is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val apkUri = FileProvider.getUriForFile(
                    context,
                    "com.norlavio.mojito.fileprovider",
                    apkFile
                )
                val installIntent = Intent(Intent.ACTION_INSTALL_PACKAGE).apply {
                    this.data = apkUri
                    // Assigning flags replaces any earlier ones, so the read grant must be added
                    // after it. NEW_TASK is needed because the context may not be an activity.
                    this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    this.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                context.startActivity(installIntent)
            } else {
                // Below N, a plain file URI with an explicit APK MIME type works.
                val apkUri = Uri.fromFile(apkFile)
                val installIntent = Intent(Intent.ACTION_VIEW).apply {
                    this.setDataAndType(apkUri, "application/vnd.android.package-archive")
                    this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(installIntent)
            }
            true
        } catch (e: Throwable) {
            logger.d("ApkUtils",e)
            false
        }
    }
}
