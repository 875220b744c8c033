/*
 * Converts between UTF-8 strings and gzip bytes in memory.
 */
package unnamed

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

object GzipUtils {

    //gzip压缩
    fun compress(data: String): ByteArray? {
        // Any failure, including encoding or stream errors, yields null rather than an exception.
        return try {
            val bos = ByteArrayOutputStream()
            val gzip = GZIPOutputStream(bos)
            gzip.write(data.toByteArray(Charsets.UTF_8))
            // Closing the gzip stream writes its trailer, so bos holds the full compressed data
            // only after this line.
            gzip.close()
            val compressed = bos.toByteArray()
            bos.flush()
            bos.close()
            compressed
        } catch (e: Exception) {
            null
        }
    }

    //gzip解压缩
    @Throws(IOException::class)
    fun decompress(data: ByteArray): String? {
        val byteArrayInputStream = ByteArrayInputStream(data)
        // The constructor reads the gzip header, so non-gzip input throws IOException to the
        // caller from here, outside the try.
        val inputStream = GZIPInputStream(byteArrayInputStream)
        val byteArrayOutputStream = ByteArrayOutputStream()
        try {
            val bytes = ByteArray(1024)
            try {
                var read: Int
                // Copies up to 1024 bytes per read until read returns -1 at end of stream.
                while (inputStream.read(bytes).also { read = it } != -1) {
                    byteArrayOutputStream.write(bytes, 0, read)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // Rethrows so the outer catch logs an Exception and returns null; an Error still
                // leaves the method.
                throw e
            }
            // Decodes with UTF-8, the same charset compress used.
            return byteArrayOutputStream.toString(Charsets.UTF_8.name())
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.logger.debug( "uncompressV2", e.message)
        } finally {
            // Runs on success and failure, also closing the wrapped byte stream.
            inputStream.close()
        }
        return null
    }
}
