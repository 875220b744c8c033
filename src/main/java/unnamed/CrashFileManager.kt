package unnamed

import java.io.File

/** The folder of crash log files: names new ones and keeps the newest maxFiles. */
class CrashFileManager private constructor() {
    @Volatile
    var logDir: String? = null
        private set
    @Volatile
    var maintainDelayMs: Long = -1L
        private set
    private var maxFiles = 10

    fun initialize(logDir: String, maxFiles: Int, maintainDelayMs: Long) {
        this.logDir = logDir
        this.maxFiles = maxFiles
        this.maintainDelayMs = maintainDelayMs
        File(logDir).mkdirs()
    }

    /** A new file for one crash of the given type, e.g. tombstone_1700000000000_java.log. */
    fun createLogFile(type: String): File? {
        val dir = logDir ?: return null
        return File(dir, "tombstone_${System.currentTimeMillis()}_$type.log")
    }

    /** Deletes the oldest crash log files past maxFiles. */
    fun maintain(): Boolean {
        val dir = logDir ?: return false
        val files = File(dir).listFiles { f -> f.isFile && f.name.startsWith("tombstone_") } ?: return true
        files.sortByDescending { it.lastModified() }
        var ok = true
        for (i in maxFiles until files.size) {
            if (!files[i].delete()) ok = false
        }
        return ok
    }

    companion object {
        private val instance = CrashFileManager()

        @JvmStatic
        fun getInstance(): CrashFileManager = instance
    }
}
