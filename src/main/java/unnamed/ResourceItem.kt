package unnamed

import java.io.File

/**
 * One remote resource as the resource description gives it (url, md5 and the 0/1 flags enable,
 * zip, wifi_required and external_dir), with its state: [status] 0 known but not ready, -1
 * downloading, 1 prepared as [file].
 */
class ResourceItem(
    val url: String,
    val enable: Int,
    val md5: String,
    val zip: Int,
    val wifiRequired: Int,
    val externalDir: Int
) {
    @Volatile
    var status: Int = 0

    @Volatile
    var file: File? = null

    /** Enabled, with a url to fetch and an md5 to check it against. */
    val isAvailable: Boolean
        get() = enable == 1 && url.isNotBlank() && md5.isNotBlank()
}

/** Told when a downloaded resource fails its md5 check, before its files are deleted. */
fun interface BadMd5Callback {
    fun onBadMd5(file: File, message: String?)
}

/** The keys of the remote resources the app uses (the ones registered with [ResourceManager]). */
object ResourceKeys {
    val keys: MutableSet<String>
        get() = ResourceManager.keys
}

/** True when both md5 hex strings are the same, whatever their case. */
fun md5Equals(expected: String?, actual: String?): Boolean =
    !expected.isNullOrEmpty() && expected.equals(actual, ignoreCase = true)

/** The bytes done of a download, kept within 0..[total] (0 while the total is unknown). */
fun ratio(current: Long, total: Long): Long = if (total <= 0) 0 else current.coerceIn(0, total)
