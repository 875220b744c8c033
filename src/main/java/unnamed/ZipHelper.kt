package unnamed

import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/** Zip archives of directories, and their extraction. */
object ZipHelper {

    /**
     * Writes the files under sources (each source's own name the top folder in the archive) into
     * outFile, leaving out those that exclude accepts.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun compress(outFile: File, exclude: (File) -> Boolean, vararg sources: File) {
        outFile.parentFile?.mkdirs()
        ZipOutputStream(outFile.outputStream().buffered()).use { zip ->
            for (source in sources) {
                val base = source.parentFile
                source.walkTopDown().filter { it.isFile && !exclude(it) }.forEach { file ->
                    val name = if (base == null) file.name else file.relativeTo(base).path
                    zip.putNextEntry(ZipEntry(name))
                    file.inputStream().use { it.copyTo(zip) }
                    zip.closeEntry()
                }
            }
        }
    }
}

/** Extracts the archive zip into dir. */
@Throws(IOException::class)
fun unzip(zip: File, dir: File) {
    dir.mkdirs()
    ZipInputStream(zip.inputStream().buffered()).use { input ->
        while (true) {
            val entry = input.nextEntry ?: break
            val target = File(dir, entry.name)
            if (!target.canonicalFile.toPath().startsWith(dir.canonicalFile.toPath())) {
                throw IOException("Entry outside target directory: ${entry.name}")
            }
            if (entry.isDirectory) {
                target.mkdirs()
            } else {
                target.parentFile?.mkdirs()
                target.outputStream().use { input.copyTo(it) }
            }
            input.closeEntry()
        }
    }
}
