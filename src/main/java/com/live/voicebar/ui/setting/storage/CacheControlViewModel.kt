package com.live.voicebar.ui.setting.storage

import android.content.Context
import androidx.lifecycle.ViewModel
import com.live.voicebar.storage.AppDatabase
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The storage page's clean actions: the app's own files, and its database's tables. */
class CacheControlViewModel @Inject constructor(private val database: AppDatabase) : ViewModel() {
    constructor() : this(AppDatabase.getDatabase())

    /** Deletes the app's files (not the database, not the settings) on the IO thread. */
    suspend fun cleanData(context: Context) = withContext(Dispatchers.IO) {
        context.filesDir.listFiles()?.forEach { it.deleteRecursively() }
        context.getExternalFilesDir(null)?.listFiles()?.forEach { it.deleteRecursively() }
    }

    /** Empties every table of the app's database on the IO thread. */
    suspend fun clearDatabase() = withContext(Dispatchers.IO) {
        database.clearTables()
    }
}

/** Bytes the app and the phone use, as the storage page shows them. */
class StorageInfo(
    val appCacheSize: Long,
    val appDataSize: Long,
    val databaseSize: Long,
    val otherSize: Long,
    val freeSize: Long,
    val totalSize: Long,
) {
    val appSize: Long get() = appCacheSize + appDataSize + databaseSize
    val usedSize: Long get() = totalSize - freeSize
}

private fun sizeOf(file: File?): Long = when {
    file == null || !file.exists() -> 0L
    file.isFile -> file.length()
    else -> file.listFiles()?.sumOf { sizeOf(it) } ?: 0L
}

/** Measures the app's cache, files and database and the phone's storage, on the IO thread. */
suspend fun getStorageInfo(): StorageInfo = withContext(Dispatchers.IO) {
    val context = unnamed.AppContextProvider.get()
    val cache = sizeOf(context.cacheDir) + sizeOf(context.externalCacheDir)
    val databases = context.getDatabasePath("x").parentFile
    val database = sizeOf(databases)
    val data = sizeOf(context.filesDir) + sizeOf(context.getExternalFilesDir(null))
    val stat = android.os.StatFs(context.filesDir.absolutePath)
    val total = stat.totalBytes
    val free = stat.availableBytes
    val app = cache + data + database
    StorageInfo(cache, data, database, (total - free - app).coerceAtLeast(0L), free, total)
}

/** A byte count as B, KB, MB or GB with one decimal, e.g. 1536 gives "1.5KB". */
fun formatSize(bytes: Long): String {
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    var value = bytes.toDouble()
    var unit = 0
    while (value >= 1024 && unit < units.size - 1) {
        value /= 1024
        unit++
    }
    return if (unit == 0) "${bytes}B" else String.format(java.util.Locale.US, "%.1f%s", value, units[unit])
}
