package unnamed

import android.media.MediaExtractor
import android.media.MediaFormat
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer

/**
 * Turns a recording (AAC inside an MPEG-4 file) into a plain ADTS .aac file: each AAC frame of the
 * audio track is written with its ADTS header. A source that is not AAC leaves no output.
 */
object AudioConverter {
    private val sampleRates = intArrayOf(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350)

    fun convert(source: String?, target: String): Boolean {
        if (source.isNullOrEmpty() || !File(source).exists()) return false
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(source)
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME) == MediaFormat.MIMETYPE_AUDIO_AAC
            } ?: return false
            val format = extractor.getTrackFormat(track)
            val rateIndex = sampleRates.indexOf(format.getInteger(MediaFormat.KEY_SAMPLE_RATE)).coerceAtLeast(0)
            val channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            extractor.selectTrack(track)
            val buffer = ByteBuffer.allocate(64 * 1024)
            FileOutputStream(target).use { out ->
                while (true) {
                    buffer.clear()
                    val size = extractor.readSampleData(buffer, 0)
                    if (size < 0) break
                    out.write(adtsHeader(size + 7, rateIndex, channels))
                    val frame = ByteArray(size)
                    buffer.get(frame, 0, size)
                    out.write(frame)
                    extractor.advance()
                }
            }
            return true
        } catch (e: Exception) {
            File(target).delete()
            return false
        } finally {
            extractor.release()
        }
    }

    /** The 7-byte ADTS header of an AAC-LC frame of [length] bytes (header included). */
    private fun adtsHeader(length: Int, rateIndex: Int, channels: Int): ByteArray = byteArrayOf(
        0xFF.toByte(),
        0xF1.toByte(),
        ((1 shl 6) or (rateIndex shl 2) or (channels shr 2)).toByte(),
        (((channels and 3) shl 6) or (length shr 11)).toByte(),
        ((length and 0x7FF) shr 3).toByte(),
        (((length and 7) shl 5) or 0x1F).toByte(),
        0xFC.toByte()
    )
}
