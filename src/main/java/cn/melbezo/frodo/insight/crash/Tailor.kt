package cn.melbezo.frodo.insight.crash

import android.os.Debug
import java.io.File
import java.io.IOException
import java.util.zip.GZIPOutputStream

/** Heap dumps for out-of-memory crashes. */
object Tailor {
    /** Dumps the heap to [path]; with [gzip] the file is compressed in place. */
    @Throws(IOException::class)
    fun dumpHprofData(path: String, gzip: Boolean) {
        if (!gzip) {
            Debug.dumpHprofData(path)
            return
        }
        val raw = File("$path.raw")
        Debug.dumpHprofData(raw.absolutePath)
        try {
            raw.inputStream().use { input ->
                GZIPOutputStream(File(path).outputStream()).use { input.copyTo(it) }
            }
        } finally {
            raw.delete()
        }
    }
}
