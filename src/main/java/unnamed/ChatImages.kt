package unnamed

import android.graphics.BitmapFactory
import android.graphics.RectF
import org.json.JSONObject

/** The JSON content of an image or sticker message; null for other text. */
object ChatContentParser {
    fun parse(content: String?): JSONObject? = JsonHelper.toJsonObject(content)
}

object ImageSizeUtils {
    /**
     * The width and height of an image as shown: the sizes the message carries, else those of the
     * local file at [path]; swapped when the image is turned a quarter ([rotate] 90 or 270).
     */
    fun getImageSize(width: Int, height: Int, path: String?, rotate: Int): FloatArray {
        var w = width
        var h = height
        if ((w <= 0 || h <= 0) && !path.isNullOrEmpty()) {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, options)
            w = options.outWidth
            h = options.outHeight
        }
        return if (rotate % 180 == 90) floatArrayOf(h.toFloat(), w.toFloat()) else floatArrayOf(w.toFloat(), h.toFloat())
    }
}

/**
 * The size (in dp) of an image in the chat: its longer side at most 180, its shorter side at
 * least 60, its shape kept in between; a square of 120 when the size is unknown.
 */
object ImageDisplaySizer {
    private const val MAX = 180f
    private const val MIN = 60f
    private const val UNKNOWN = 120f

    fun calculateRect(width: Int, height: Int): RectF {
        if (width <= 0 || height <= 0) return RectF(0f, 0f, UNKNOWN, UNKNOWN)
        val scale = MAX / maxOf(width, height)
        val w = (width * scale).coerceIn(MIN, MAX)
        val h = (height * scale).coerceIn(MIN, MAX)
        return RectF(0f, 0f, w, h)
    }
}
