/*
 * Suspend block to be run in a coroutine that calls ApkUtils to check for and install an APK.
 */
package com.live.voicebar.ui.main

import com.live.voicebar.util.download.util.ApkUtils

import kotlinx.coroutines.CoroutineScope

internal class MainActivityCheckNeedInstallApkClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ApkUtils.checkAndInstallApk()
    }
}
