package unnamed

import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView

/** Fades the text out towards its end (for a name that runs past its view), or draws it plain. */
fun TextView.setTextGradient(enabled: Boolean) {
    if (!enabled) {
        paint.shader = null
    } else {
        val width = if (width > 0) width.toFloat() else paint.measureText(text.toString())
        val color = currentTextColor
        paint.shader = LinearGradient(
            0f, 0f, width, 0f,
            intArrayOf(color, color, color and 0x00FFFFFF),
            floatArrayOf(0f, 0.8f, 1f),
            Shader.TileMode.CLAMP
        )
    }
    invalidate()
}
