package unnamed

import android.graphics.Color
import com.live.voicebar.ui.setting.storage.StorageInfo
import com.live.voicebar.ui.setting.storage.formatSize

/** The storage page's texts and the app's parts of its usage bar. */
object StorageFormatter {
    /** The app's cache, files and database as (bytes, colour) bar segments. */
    fun usageSegments(info: StorageInfo): List<Pair<Long, Int>> = listOf(
        info.appCacheSize to Color.parseColor("#FF1E88E5"),
        info.appDataSize to Color.parseColor("#FF43A047"),
        info.databaseSize to Color.parseColor("#FFFB8C00"),
    )

    fun appSizeText(info: StorageInfo): String = formatSize(info.appSize)
    fun otherSizeText(info: StorageInfo): String = formatSize(info.otherSize)
    fun freeSizeText(info: StorageInfo): String = formatSize(info.freeSize)
    fun totalSizeText(info: StorageInfo): String = formatSize(info.totalSize)
    fun usedSizeText(info: StorageInfo): String = formatSize(info.usedSize)
}
