package unnamed

import android.webkit.MimeTypeMap
import java.io.File

/** The MIME type of a file, from its extension or from its first bytes; the wildcard type when unknown. */
object MimeTypeUtils {

    /** byExtension reads the extension first and the content only when it tells nothing. */
    @JvmStatic
    fun getMimeType(file: File, byExtension: Boolean): String {
        val type = if (byExtension) fromExtension(file) ?: fromContent(file) else fromContent(file) ?: fromExtension(file)
        return type ?: "*/*"
    }

    private fun fromExtension(file: File): String? {
        val extension = file.extension.lowercase()
        if (extension.isEmpty()) return null
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }

    private fun fromContent(file: File): String? {
        if (!file.isFile) return null
        val head = ByteArray(12)
        val read = try {
            file.inputStream().use { it.read(head) }
        } catch (e: Exception) {
            return null
        }
        if (read < 4) return null
        fun at(index: Int, vararg bytes: Int) = bytes.withIndex().all { (i, b) -> index + i < read && head[index + i] == b.toByte() }
        return when {
            at(0, 0xFF, 0xD8, 0xFF) -> "image/jpeg"
            at(0, 0x89, 'P'.code, 'N'.code, 'G'.code) -> "image/png"
            at(0, 'G'.code, 'I'.code, 'F'.code) -> "image/gif"
            at(0, 'R'.code, 'I'.code, 'F'.code, 'F'.code) && at(8, 'W'.code, 'E'.code, 'B'.code, 'P'.code) -> "image/webp"
            at(0, 'B'.code, 'M'.code) -> "image/bmp"
            at(4, 'f'.code, 't'.code, 'y'.code, 'p'.code) -> "video/mp4"
            else -> null
        }
    }
}
