package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/**
 * Shrinks an image before it is uploaded: at most 2160 px on its longer side, re-encoded as JPEG
 * (PNG when its transparency is kept).
 */
object MediaCompressor {
    private const val MAX_SIDE = 2160

    /**
     * Writes the compressed image of [input] to [output]. Without [force], images already within
     * the size limit are left alone. True when [output] was written.
     */
    fun compress(input: File, output: File, force: Boolean, keepAlpha: Boolean): Boolean {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(input.absolutePath, bounds)
        if (bounds.outWidth < 1 || bounds.outHeight < 1) return false
        val longer = maxOf(bounds.outWidth, bounds.outHeight)
        if (!force && longer <= MAX_SIDE) return false
        var sample = 1
        while (longer / (sample * 2) >= MAX_SIDE) {
            sample *= 2
        }
        val decoded = BitmapFactory.decodeFile(input.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return false
        val decodedLonger = maxOf(decoded.width, decoded.height)
        val bitmap = if (decodedLonger > MAX_SIDE) {
            val scale = MAX_SIDE.toFloat() / decodedLonger
            val width = (decoded.width * scale).toInt().coerceAtLeast(1)
            val height = (decoded.height * scale).toInt().coerceAtLeast(1)
            Bitmap.createScaledBitmap(decoded, width, height, true).also { if (it !== decoded) decoded.recycle() }
        } else {
            decoded
        }
        try {
            val alpha = keepAlpha && bitmap.hasAlpha()
            output.parentFile?.mkdirs()
            output.outputStream().use {
                return bitmap.compress(if (alpha) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 85, it)
            }
        } finally {
            bitmap.recycle()
        }
    }
}
