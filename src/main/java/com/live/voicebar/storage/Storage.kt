/*
 * Names the app's file locations under internal storage and creates them on demand. Most
 * directories are lazy properties that call ensureDirectory once, on first read, under frodoDir in
 * filesDir or frodoCacheDir in cacheDir. The database and shared-preferences paths are only built,
 * never created.
 */
package com.live.voicebar.storage

import android.os.Environment
import java.io.File
import unnamed.AppContextProvider

object Storage {

    /**
     * Each lazy value is created once; if the directory is deleted later, the cached File is not
     * checked again.
     */
    val hprofDir by lazy { createHprofDir() }
    val logDir by lazy { createLogDir() }
    val logCacheDir by lazy { createLogCacheDir() }
    val crashDir by lazy { createCrashDir() }
    val tempDir by lazy { createTempDir() }
    val trafficDir by lazy { createTrafficDir() }
    val databaseDir by lazy { createDatabaseDir() }
    val sharedPrefsDir by lazy { createSharedPrefsDir() }
    val liveSourceDir by lazy { createLiveDir() }
    val liveAnimDir by lazy { createLiveAnimDir() }
    val liveSoundDir by lazy { createLiveSoundDir() }
    val liveMusicDir by lazy { createLiveMusicDir() }
    val recordDir by lazy { createRecordDir() }
    val audioDir by lazy { createAudioDir() }

    /**
     * With getDataDirectory as /data, the doubled slashes collapse when File normalizes the path,
     * giving /data/data/<package>/databases.
     */
    private fun createDatabaseDir() =
        File(
            Environment.getDataDirectory(),
            String.format("//data//%s//databases/", AppContextProvider.getContext().packageName)
        )

    private fun createSharedPrefsDir() =
        File(
            Environment.getDataDirectory(),
            String.format("//data//%s//shared_prefs/", AppContextProvider.getContext().packageName)
        )

    private fun createHprofDir() = ensureDirectory(File(frodoDir, "hprof"))

    private fun createTrafficDir() = ensureDirectory(File(frodoDir, "traffic"))

    private fun createLogDir() = ensureDirectory(File(frodoDir, "log"))

    private fun createLogCacheDir() = ensureDirectory(File(frodoCacheDir, "log"))

    private fun createCrashDir() = ensureDirectory(File(frodoDir, "crash"))

    private fun createTempDir() = ensureDirectory(File(frodoCacheDir, "temp"))

    private fun createLiveDir() = ensureDirectory(File(frodoCacheDir, "live"))

    /**
     * Calls createLiveDir again rather than reading liveSourceDir; both resolve to the same
     * frodo-cache/live path.
     */
    private fun createLiveAnimDir() = ensureDirectory(File(createLiveDir(), "anim"))

    private fun createLiveSoundDir() = ensureDirectory(File(liveSourceDir, "soundeffect"))

    private fun createLiveMusicDir() = ensureDirectory(File(liveSourceDir, "music"))

    /** The voice card recorder's takes, one new file each. */
    private fun createRecordDir() = ensureDirectory(File(frodoCacheDir, "record"))

    /** The takes converted to AAC for upload. */
    private fun createAudioDir() = ensureDirectory(File(frodoCacheDir, "audio"))

    /**
     * These getters build a new File on each read and create nothing; mkdirs in ensureDirectory
     * makes these parents as needed.
     */
    val frodoDir get() = File(AppContextProvider.getContext().filesDir, "frodo")
    val frodoCacheDir get() = File(AppContextProvider.getContext().cacheDir, "frodo-cache")

    // Replaces a non-directory entry with a directory, creating it when missing.
    fun ensureDirectory(file: File) = file.apply {
        // A plain file at the path would block mkdirs, so it is removed first; deleting a missing
        // path does nothing.
        if (!isDirectory) {
            delete()
        }
        if (!exists()) {
            mkdirs()
        }
    }
}
