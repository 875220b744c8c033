package unnamed

import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat
import java.io.File

object FileHelper {
    /** Deletes a file, or a directory with its content; a missing file is no error. */
    @JvmStatic
    fun delete(file: File?): Boolean = file == null || !file.exists() || file.deleteRecursively()

    @JvmStatic
    fun deleteFile(path: String?): Boolean = path.isNullOrEmpty() || delete(File(path))

    @JvmStatic
    fun isFileExist(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()
}

object Interpolators {
    /** Material's standard easing curve. */
    @JvmStatic
    fun standard(): Interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f)

    @JvmStatic
    fun cubicBezier(x1: Float, y1: Float, x2: Float, y2: Float): Interpolator =
        PathInterpolatorCompat.create(x1, y1, x2, y2)
}
