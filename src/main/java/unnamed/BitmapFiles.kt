package unnamed

import android.graphics.Bitmap
import java.io.File

/** Writes bitmaps to files: PNG for a ".png" name, else JPEG. */
object BitmapFiles {
    fun save(bitmap: Bitmap, file: File): File {
        file.parentFile?.mkdirs()
        val format = if (file.extension.equals("png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        file.outputStream().use { bitmap.compress(format, 100, it) }
        return file
    }
}
